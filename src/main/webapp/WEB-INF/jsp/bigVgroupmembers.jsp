<%-- 大V伙伴明细: the accounts of the big-V's organisation, from /group/showVipGroupmember; the app's search
     box calls searchGroupmember(text), which lists /group/searchGroupmember's matches --%>
<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ page import="org.springframework.web.util.JavaScriptUtils" %>
<%! static String js(Object v) { return v == null ? "" : JavaScriptUtils.javaScriptEscape(v.toString()); } %>
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<meta name="viewport" content="width=device-width, initial-scale=1">
<title>伙伴明细</title>
<style>
body { font-family: sans-serif; margin: 0; padding: 8px; }
table { width: 100%; border-collapse: collapse; font-size: 13px; }
th, td { border-bottom: 1px solid #ddd; padding: 6px 2px; text-align: left; }
img { width: 32px; height: 32px; border-radius: 16px; vertical-align: middle; }
#more { display: none; width: 100%; padding: 8px; margin-top: 8px; }
</style>
</head>
<body>
<p id="count"></p>
<table>
<thead><tr><th></th><th>伙伴</th><th>手机</th><th>等级</th><th>成交单数</th><th>保费(万元)</th></tr></thead>
<tbody id="members"></tbody>
</table>
<p id="empty" style="display:none">暂无伙伴</p>
<button id="more" onclick="load()">加载更多</button>
<script>
var account = '<%= js(request.getAttribute("account")) %>';
var showCount = '<%= js(request.getAttribute("showCount")) %>';
var index = 1, size = 20, shown = 0, search = null;
function cell(tr, value) {
    var td = document.createElement('td');
    td.appendChild(document.createTextNode(value == null ? '' : String(value)));
    tr.appendChild(td);
}
function load() {
    var url = (search == null ? 'showVipGroupmember?' : 'searchGroupmember?str=' + encodeURIComponent(search) + '&')
            + 'account=' + encodeURIComponent(account) + '&index=' + index + '&size=' + size;
    var xhr = new XMLHttpRequest();
    xhr.open('GET', url);
    xhr.onload = function () {
        var list = xhr.responseText ? JSON.parse(xhr.responseText) : null;
        list = list || [];
        var body = document.getElementById('members');
        for (var i = 0; i < list.length; i++) {
            var m = list[i], tr = document.createElement('tr'), td = document.createElement('td'), img = document.createElement('img');
            img.src = m.imageurl || '';
            td.appendChild(img);
            tr.appendChild(td);
            cell(tr, m.name); cell(tr, m.cellphone); cell(tr, m.level); cell(tr, m.owner_amt); cell(tr, m.owner_fee);
            body.appendChild(tr);
        }
        shown += list.length;
        document.getElementById('empty').style.display = shown == 0 ? 'block' : 'none';
        document.getElementById('more').style.display = list.length == size ? 'block' : 'none';
        if (showCount == '1' && search == null) {
            document.getElementById('count').textContent = '共' + shown + '位伙伴';
        }
        index++;
    };
    xhr.send();
}
/** Called by the app's search box: lists the matches, or everyone again for an empty text. */
function searchGroupmember(text) {
    search = text ? text : null;
    index = 1;
    shown = 0;
    document.getElementById('members').innerHTML = '';
    load();
}
load();
</script>
</body>
</html>
