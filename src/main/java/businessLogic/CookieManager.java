package businessLogic;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class CookieManager {
	private static final String CookieName = "userCookieOfMyWebsite";
 	
 	
 	public static boolean isUserLogged(HttpServletRequest request) {
   		Cookie[] mesCookies = request.getCookies();
   	 
   		if(mesCookies != null) {
   			for(int i=0; i<mesCookies.length; i++){
   				if(mesCookies[i].getName().equals(CookieName))
   					return true;
   			}
   			return false;
   		} else {
   			return false;
   		}
   	}
   	
   	public static String getKey(HttpServletRequest request) {
   		
   		String nom = "Unknown";
   		Cookie[] mesCookies = request.getCookies();
   		
   		if(mesCookies != null)
   		{
   			for(int i=0; i<mesCookies.length; i++){
   				
   				if(mesCookies[i].getName().equals(CookieName))
   				{
   					nom = mesCookies[i].getValue();
   				}
   			}
   			return nom;
   		} else {
   			return nom;
   		}
   	} 
   	
   	public static void createCookie(HttpServletResponse response, String nom) {
   			Cookie nom_du_Cookie = new Cookie(CookieName, nom);
   			nom_du_Cookie.setMaxAge(60*60*24);
   			response.addCookie(nom_du_Cookie);
   	}
}
