/*
 * Handles a login form sent by GET or POST by checking the name and pass parameters against the
 * user list. On success it stores a User in the session, sets a signed cookie and forwards to
 * PageSecrete.jsp; otherwise it forwards back to index.jsp with an error message in the query
 * string.
 */
import businessLogic.CookieManager;
import businessLogic.LoginManager;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import model.User;

public class Controller extends HttpServlet {
	private static final long serialVersionUID = 1L;

    public Controller() {
        super();
    }

	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		// Must run before verifyLoginPass, which reads users.xml from the path this sets.
		LoginManager.setServerURL(request);
		String URLVue = "index.jsp";
		String login;
		String password;
		User u;
		
		// A blank or whitespace-only name counts as missing, so "  " gets the login error.
		if ((login = request.getParameter("name")) != null && ! login.trim().equals("")) {
			if ((password = request.getParameter("pass")) != null && ! password.trim().equals("")) {
				if(LoginManager.verifyLoginPass(login, password)) {
					u = new User();
					u.setName(login);
					u.setPassword(password);
					request.getSession().setAttribute("user", u);
					CookieManager.createCookie(response, u.getKey());
					URLVue = "PageSecrete.jsp";
				} else {
					URLVue = "index.jsp?error=Identifiants invalides!";
				}
			} else {
				URLVue = "index.jsp?error=Entrez votre password!";
			}
		} else {
			URLVue = "index.jsp?error=Entrez votre login!";
		}
		RequestDispatcher rd = request.getRequestDispatcher(URLVue);
		rd.forward(request, response);
	}

	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		doGet(request, response);
	}
}
