<%-- 分享报价: the quote of /basic/showShareQr (quoteNo, benchmarkSumPremium from the link) --%>
<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ page import="org.springframework.web.util.JavaScriptUtils" %>
<%! static String js(Object v) { return v == null ? "" : JavaScriptUtils.javaScriptEscape(v.toString()); } %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><meta name="viewport" content="width=device-width, initial-scale=1"><title>报价单</title></head>
<body>
<h3 id="partnerName"></h3>
<p>车牌: <span id="licenseNo"></span></p>
<p>商业险: <span id="sumPremiumBI"></span> 交强险: <span id="sumPremiumCI"></span> 车船税: <span id="carShipTax"></span></p>
<p>合计: <span id="sumPremium"></span> 原价: <span id="benchmarkSumPremium"></span></p>
<ul id="kinds"></ul>
<script>
var xhr = new XMLHttpRequest();
xhr.open('GET', 'showShareQr?quoteNo=' + encodeURIComponent('<%= js(request.getAttribute("quoteNo")) %>')
        + '&benchmarkSumPremium=' + encodeURIComponent('<%= js(request.getAttribute("benchmarkSumPremium")) %>'));
xhr.onload = function () {
    var q = JSON.parse(xhr.responseText);
    for (var k in q) {
        var e = document.getElementById(k);
        if (e) { e.textContent = q[k]; }
    }
    document.getElementById('licenseNo').textContent = q.carInfo ? q.carInfo.licenseNo : '';
    (q.kindList || []).forEach(function (kind) {
        var li = document.createElement('li');
        li.textContent = kind.kindName + ' ' + (kind.amount || '') + ' ' + kind.premium;
        document.getElementById('kinds').appendChild(li);
    });
};
xhr.send();
</script>
</body>
</html>
