/*
 * Lists every image path MediaStore holds, newest first, as a grid of square thumbnails, with a
 * null entry at position 0 standing for the camera cell when showCamera is set. A tap updates the
 * selected list, up to pickPhotoSize, then refreshes the counter on the done button and the
 * dimming in the grid; a long tap opens PickPhotoPreviewActivity with the same options. The done
 * button returns the selection, while a photo taken with the camera is returned alone. photoUri
 * links takePhoto to onActivityResult and is kept in the saved state across recreation.
 */
package com.mellarix.pickphotoview;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * The picker's album: the device's photos (MediaStore) in a grid, a camera cell first when asked.
 * A tap selects or unselects a photo, a long tap previews it, "完成" hands the selection back.
 */
public class PickPhotoActivity extends Activity {

	/**
	 * Request code that tells the camera's result apart in onActivityResult.
	 */
	private static final int TAKE_PHOTO = 1;

	private PickPhotoView options;
	private final List<String> photos = new ArrayList<String>();
	/**
	 * Paths in the order they were tapped, returned as they stand.
	 */
	private final ArrayList<String> selected = new ArrayList<String>();
	private TextView done;
	private BaseAdapter adapter;
	private Uri photoUri;
	/**
	 * Side of each square cell in pixels: the screen width shared out evenly over the columns.
	 */
	private int cell;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		options = PickPhotoView.of(getIntent());
		if (savedInstanceState != null) {
			// The camera may outlive this activity, so the entry it writes into is restored here
			// for onActivityResult.
			photoUri = savedInstanceState.getParcelable("photoUri");
		}
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		// The action starts empty; showCount sets its text right after.
		done = options.toolbar(this, root, "选择图片", "");
		done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishWith(selected);
			}
		});
		showCount();

		// Only the file path column is asked for, so each row's path is column 0.
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		// A null cursor leaves the grid with no photos.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				photos.add(cursor.getString(0));
			}
			cursor.close();
		}
		if (options.showCamera) {
			// A null entry marks the camera cell and shifts every photo one position on; any code
			// reading photos must allow for null.
			photos.add(0, null);
		}

		cell = getResources().getDisplayMetrics().widthPixels / options.spanCount;
		GridView grid = new GridView(this);
		grid.setNumColumns(options.spanCount);
		adapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return photos.size();
			}

			@Override
			public Object getItem(int position) {
				return photos.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Each cell is a new view that decodes its bitmap on the spot, at about the cell's
				// size.
				ImageView image = new ImageView(PickPhotoActivity.this);
				image.setLayoutParams(new AbsListView.LayoutParams(cell, cell));
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				String path = photos.get(position);
				if (path == null) {
					image.setImageResource(android.R.drawable.ic_menu_camera);
				} else {
					image.setImageBitmap(PickPhotoView.decode(path, cell));
					// Selected photos are drawn half transparent.
					image.setAlpha(selected.contains(path) ? 0.5f : 1f);
				}
				return image;
			}
		};
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String path = photos.get(position);
				// A tap on the camera cell opens the camera; a tap on a photo toggles it.
				if (path == null) {
					takePhoto();
				} else if (selected.contains(path)) {
					selected.remove(path);
				} else if (selected.size() < options.pickPhotoSize) {
					selected.add(path);
				} else {
					Toast.makeText(PickPhotoActivity.this, "最多选择" + options.pickPhotoSize + "张", Toast.LENGTH_SHORT).show();
				}
				showCount();
				// Redraws the grid so that the dimming follows the selection.
				adapter.notifyDataSetChanged();
			}
		});
		grid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// A long tap on the camera cell is not consumed.
				if (photos.get(position) == null) {
					return false;
				}
				Intent intent = new Intent(PickPhotoActivity.this, PickPhotoPreviewActivity.class);
				// Copies the picker's extras, so the preview builds its toolbar from the same
				// options.
				intent.putExtras(getIntent());
				intent.putExtra(PickPhotoPreviewActivity.INTENT_PATH, photos.get(position));
				startActivity(intent);
				return true;
			}
		});
		// Weight 1 with a height of 0 lets the grid fill what the toolbar leaves.
		root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);
	}

	private void showCount() {
		// Shows how many are picked out of the limit, as in "完成(2/9)".
		done.setText("完成(" + selected.size() + "/" + options.pickPhotoSize + ")");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("photoUri", photoUri);
	}

	/** The camera writes into a new MediaStore entry, whose file is then picked. */
	private void takePhoto() {
		// Adds an empty image entry for the camera to write into; its path is read back once the
		// camera returns.
		photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
		startActivityForResult(intent, TAKE_PHOTO);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed capture deletes the empty entry, so no blank image stays in
		// MediaStore.
		if (requestCode == TAKE_PHOTO && resultCode != RESULT_OK && photoUri != null) {
			getContentResolver().delete(photoUri, null, null);
			photoUri = null;
		}
		if (requestCode != TAKE_PHOTO || resultCode != RESULT_OK || photoUri == null) {
			return;
		}
		// The path of the new entry becomes the only result, whatever was selected in the grid.
		Cursor cursor = getContentResolver().query(photoUri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor != null && cursor.moveToFirst()) {
			ArrayList<String> taken = new ArrayList<String>();
			taken.add(cursor.getString(0));
			finishWith(taken);
		}
		if (cursor != null) {
			cursor.close();
		}
	}

	private void finishWith(ArrayList<String> paths) {
		// The list goes under INTENT_IMG_LIST_SELECT; the done button may send it empty.
		setResult(RESULT_OK, new Intent().putExtra(PickPhotoView.INTENT_IMG_LIST_SELECT, paths));
		finish();
	}
}
