/*
 * Decides whether a request is authenticated and checks credentials against an XML user list.
 * setServerURL fills the shared static serverPath, which verifyLoginPass then uses to fetch
 * users.xml, so setServerURL has to be called first. isAuthentified accepts either a User already
 * in the session or a valid cookie from CookieManager, which it turns into a session User.
 */
package businessLogic;

import java.net.URL;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import model.User;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class LoginManager {
	public static String serverPath;
	public static boolean isAuthentified(HttpServletRequest request) {
		User u = (User) request.getSession().getAttribute("user");
		
		if(u == null)
		{
			if(CookieManager.isUserLogged(request))
			{
				u = new User();
				u.setKey(CookieManager.getKey(request));
				
				// Storing it means later calls find it in the session and skip the cookie check.
				request.getSession().setAttribute("user", u);
			}
			else
				return false;
		}
		return true;
	}
	
  // Base URL of the application: for a request with a host header, this server on localhost at the port the request came to, else the deploy directory
  public static void setServerURL(HttpServletRequest request) {
	  	String url = null;
	  	Enumeration<String> e = request.getHeaderNames();
	  	
	  	while(e.hasMoreElements())
	  	{	
			String header = e.nextElement();
			
			if(header.contains("host"))
			{
				url = "localhost:"+request.getLocalPort();
			}
	  	}
	  	
	  	
	  	if(url == null) {
		 	serverPath = System.getProperty("wtp.deploy") + "/"+request.getContextPath();
	  	} else {
			serverPath = "http://"+url+request.getContextPath();
	  	}
	  	
  }
  
  public static boolean verifyLoginPass(String login, String pass) {
	  SAXBuilder sxb = new SAXBuilder();
	  // Keep external entities out of the parsed document
	  sxb.setFeature("http://xml.org/sax/features/external-general-entities", false);
	  sxb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	  try {
		  Document document = sxb.build(new URL(serverPath+"/"+"users.xml"));
		  Element racine = document.getRootElement();
		  List<?> listUsers = racine.getChildren( "user" );
		  Iterator<?> i = listUsers.iterator();
		  while(i.hasNext()) {
			Element courant = (Element)i.next();
			// This matches only when both the login and password attributes of one user element
			// equal the inputs; a missing attribute never matches.
			if(login.equals(courant.getAttributeValue("login")) && pass.equals(courant.getAttributeValue("password"))) {
				return true;
			}
		  }
	  } catch (Exception e) {
		  e.printStackTrace();
	  }
	return false;
  }
}
