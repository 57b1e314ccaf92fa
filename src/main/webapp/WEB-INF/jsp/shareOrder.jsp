<%-- 分享订单: the order of /basic/showOrderItem (orderNo from the link) --%>
<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ page import="org.springframework.web.util.JavaScriptUtils" %>
<%! static String js(Object v) { return v == null ? "" : JavaScriptUtils.javaScriptEscape(v.toString()); } %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><meta name="viewport" content="width=device-width, initial-scale=1"><title>订单详情</title></head>
<body>
<h3 id="partnerName"></h3>
<p>订单号: <span id="orderNo"></span> 状态: <span id="orderStatus"></span></p>
<p>车牌: <span id="licenseNo"></span></p>
<p>商业险: <span id="sumPremiumBI"></span> 交强险: <span id="sumPremiumCI"></span> 合计: <span id="sumPremium"></span></p>
<ul id="insureds"></ul>
<script>
var xhr = new XMLHttpRequest();
xhr.open('GET', 'showOrderItem?orderNo=' + encodeURIComponent('<%= js(request.getAttribute("orderNo")) %>'));
xhr.onload = function () {
    var r = JSON.parse(xhr.responseText), o = r.resOrderItem || {}, types = {};
    for (var k in o) {
        var e = document.getElementById(k);
        if (e) { e.textContent = o[k]; }
    }
    document.getElementById('licenseNo').textContent = o.carInfo ? o.carInfo.licenseNo : '';
    ((r.elementList || [])[0] || { optionList: [] }).optionList.forEach(function (t) { types[t.optionCode] = t.optionName; });
    (o.insuredList || []).forEach(function (p) {
        var li = document.createElement('li');
        li.textContent = p.insuredName + ' ' + (types[p.identifyType] || p.identifyType || '');
        document.getElementById('insureds').appendChild(li);
    });
};
xhr.send();
</script>
</body>
</html>
