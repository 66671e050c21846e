/*
 * Issues and checks a login cookie whose value is a name, a dot, and an HMAC-SHA256 tag of that
 * name under a key held only in memory. createCookie signs a name. isUserLogged and getKey read
 * the request's cookies and keep only those whose tag verify accepts.
 */
package businessLogic;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class CookieManager {
	private static final String CookieName = "userCookieOfMyWebsite";
	/**
	 * Drawn once when the class loads, so cookies signed before a restart no longer verify.
	 */
	private static final byte[] secret = SecureRandom.getSeed(32);
	
	// Value of the cookie: the name and its signature, so that no one can forge it
	private static String sign(String nom) {
		try {
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(new SecretKeySpec(secret, "HmacSHA256"));
			return nom + "." + Base64.getUrlEncoder().withoutPadding().encodeToString(mac.doFinal(nom.getBytes(StandardCharsets.UTF_8)));
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}
	
	// Name that a cookie value carries, or null when its signature does not match
	private static String verify(String valeur) {
		// The last dot splits the name from the tag, since URL-safe Base64 has no dot, so a name
		// like "a.b" still works.
		int point = valeur.lastIndexOf('.');
		// Recomputes the whole signed value from the name part and compares it with the given
		// value.
		if(point < 0 || !MessageDigest.isEqual(valeur.getBytes(), sign(valeur.substring(0, point)).getBytes()))
			return null;
		return valeur.substring(0, point);
	}
 	
 	
 	public static boolean isUserLogged(HttpServletRequest request) {
   		Cookie[] mesCookies = request.getCookies();
   	 
   		if(mesCookies != null) {
   			for(int i=0; i<mesCookies.length; i++){
   				if(mesCookies[i].getName().equals(CookieName) && verify(mesCookies[i].getValue()) != null)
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
   			// When several valid cookies are present, the last one's name wins.
   			for(int i=0; i<mesCookies.length; i++){
   				
   				if(mesCookies[i].getName().equals(CookieName) && verify(mesCookies[i].getValue()) != null)
   				{
   					nom = verify(mesCookies[i].getValue());
   				}
   			}
   			return nom;
   		} else {
   			return nom;
   		}
   	} 
   	
   	public static void createCookie(HttpServletResponse response, String nom) {
   			Cookie nom_du_Cookie = new Cookie(CookieName, sign(nom));
   			// This is 86400 seconds, so the cookie lasts one day.
   			nom_du_Cookie.setMaxAge(60*60*24);
   			response.addCookie(nom_du_Cookie);
   	}
}
