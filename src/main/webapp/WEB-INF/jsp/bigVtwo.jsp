<%-- 大V金豆: the big-V's gold beans of this settlement period from /count/showVipdetailss, and its
     beans per day / week / month / quarter from /count/showVipPics (partner: the insurer it sells for, or all) --%>
<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ page import="org.springframework.web.util.JavaScriptUtils" %>
<%! static String js(Object v) { return v == null ? "" : JavaScriptUtils.javaScriptEscape(v.toString()); } %>
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<meta name="viewport" content="width=device-width, initial-scale=1">
<title>大V金豆</title>
<style>
body { font-family: sans-serif; margin: 0; padding: 8px; }
table { width: 100%; border-collapse: collapse; font-size: 13px; }
th, td { border-bottom: 1px solid #ddd; padding: 6px 2px; text-align: left; }
</style>
</head>
<body>
<p>合作保险公司: <span id="partner"><%= org.springframework.web.util.HtmlUtils.htmlEscape(String.valueOf(request.getAttribute("partner"))) %></span></p>
<table id="figures">
<tr><th>结算周期</th><td id="achievType"></td></tr>
<tr><th>本期金豆</th><td id="amount_week"></td></tr>
<tr><th>待划转</th><td id="aomunt_frost"></td></tr>
<tr><th>可提现</th><td id="amount_nowithd"></td></tr>
</table>
<p>
<select id="type" onchange="chart()">
<option value="day">近15日</option><option value="week">周</option><option value="month">月</option><option value="quarter">季度</option>
</select>
<input id="no" size="2" value="" title="周: 前几周; 季度: 1-4" onchange="chart()">
<input id="dates" size="7" title="月: yyyy-MM" onchange="chart()">
</p>
<table>
<thead><tr><th>日期</th><th>金豆</th></tr></thead>
<tbody id="rows"></tbody>
</table>
<script>
var account = '<%= js(request.getAttribute("account")) %>';
var periods = { day: '日', week: '周', month: '月', quarter: '季度' };
function get(url, done) {
    var xhr = new XMLHttpRequest();
    xhr.open('GET', url + (url.indexOf('?') < 0 ? '?' : '&') + 'account=' + encodeURIComponent(account));
    xhr.onload = function () { done(xhr.responseText ? JSON.parse(xhr.responseText) : null); };
    xhr.send();
}
/** The chart lists come as text like "[1.0,2.0]" or "['12-01','12-02']". */
function list(text) {
    var inner = text ? text.replace(/^\[|\]$/g, '') : '';
    return inner ? inner.split(',').map(function (s) { return s.replace(/'/g, ''); }) : [];
}
function chart() {
    var type = document.getElementById('type').value;
    var now = new Date();
    var dates = document.getElementById('dates');
    if (!dates.value) {
        dates.value = now.getFullYear() + '-' + ('0' + (now.getMonth() + 1)).slice(-2);
    }
    var no = document.getElementById('no').value || (type == 'quarter' ? String(Math.floor(now.getMonth() / 3) + 1) : '0');
    get('showVipPics?type=' + type + '&no=' + encodeURIComponent(no) + '&dates=' + encodeURIComponent(dates.value), function (m) {
        var fees = list(m && m.amount), days = list(m && m.date), body = document.getElementById('rows');
        body.innerHTML = '';
        for (var i = 0; i < days.length; i++) {
            var tr = document.createElement('tr');
            tr.innerHTML = '<td></td><td></td>';
            tr.cells[0].textContent = days[i];
            tr.cells[1].textContent = fees[i];
            body.appendChild(tr);
        }
    });
}
get('showVipdetailss', function (v) {
    v = v || {};
    for (var k in v) {
        var cell = document.getElementById(k);
        if (cell) {
            cell.textContent = k == 'achievType' ? (periods[v[k]] || v[k]) : v[k];
        }
    }
});
chart();
</script>
</body>
</html>
