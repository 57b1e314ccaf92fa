/*
 * Shows one chat conversation and sends text into it. initViews reads the "PeerId" extra once into
 * peerId and lists that peer's messages from IMChatManager through an ArrayAdapter. initEvents
 * hooks the send button to onClick, which sends to the same peerId and appends to the same
 * adapter. contentView must supply the layout before the findViewById lookups in initViews can
 * find the list, input and button.
 */
package com.nortalor.onlineservice;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.moor.imkf.IMChatManager;
import com.nortalor.insbuy.R;
import com.nortalor.insbuy.base.BaseInsbuyActivity;

/**
 * 在线客服: the conversation with one service desk (extra "PeerId", "" for the centre itself).
 */
public class ChatActivity extends BaseInsbuyActivity {

	private String peerId;
	private ListView lv_chat;
	private EditText et_chat_input;
	private Button btn_chat_send;
	private ArrayAdapter<String> adapter;

	@Override
	protected void contentView() {
		setContentView(R.layout.kf_chat_activity);
	}

	@Override
	protected void initViews() {
		initHead();
		initViewVisible(View.VISIBLE, View.GONE, View.INVISIBLE, View.VISIBLE, View.INVISIBLE, View.INVISIBLE);
		txt_head_centre.setText("在线客服");
		peerId = getIntent().getStringExtra("PeerId");
		lv_chat = (ListView) findViewById(R.id.lv_chat);
		et_chat_input = (EditText) findViewById(R.id.et_chat_input);
		btn_chat_send = (Button) findViewById(R.id.btn_chat_send);
		// Each message appears as one simple_list_item_1 row, shown by its toString; new rows come
		// only from adapter.add in onClick.
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				IMChatManager.getInstance().getMessages(peerId));
		lv_chat.setAdapter(adapter);
	}

	@Override
	protected void initEvents() {
		// The activity itself is the listener, so onClick tells the send button apart from other
		// views by id.
		btn_chat_send.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The base activity gets every click first, before the send-button check below.
		super.onClick(v);
		if (v.getId() == R.id.btn_chat_send) {
			// The text is trimmed, so input of only spaces counts as empty and nothing is sent.
			String text = et_chat_input.getText().toString().trim();
			if (text.length() == 0) {
				return;
			}
			// The row is appended and the field cleared only when sendTextMessage returns true; on
			// false the typed text stays for a retry and a toast says the service is not
			// connected.
			if (IMChatManager.getInstance().sendTextMessage(peerId, text)) {
				adapter.add(text);
				et_chat_input.setText("");
			} else {
				Toast("客服未连接");
			}
		}
	}
}
