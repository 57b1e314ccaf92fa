<%-- YeePay's front return after paying --%>
<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><meta name="viewport" content="width=device-width, initial-scale=1"><title>支付成功</title></head>
<body><h3>支付成功</h3><p>保单承保后可在“我的订单”中查看。</p></body>
</html>
