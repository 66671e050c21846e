<%@ page import="businessLogic.LoginManager, model.User" contentType="text/html; charset=UTF-8" %>
<% if (!LoginManager.isAuthentified(request)) {
	response.sendRedirect("index.jsp");
	return;
} %>
<html>
<body>
	<h1>Page secrète</h1>
	<p>Bienvenue <%= ((User) session.getAttribute("user")).getKey().replace("&", "&amp;").replace("<", "&lt;") %> !</p>
</body>
</html>
