<%@ page contentType="text/html; charset=UTF-8" %>
<html>
<body>
	<h1>Connexion</h1>
	<% String error = request.getParameter("error");
	if (error != null) { %>
	<p><%= error.replace("&", "&amp;").replace("<", "&lt;") %></p>
	<% } %>
	<form action="Controller" method="post">
		Login : <input type="text" name="name"/><br/>
		Mot de passe : <input type="password" name="pass"/><br/>
		<input type="submit" value="Se connecter"/>
	</form>
</body>
</html>
