/*
 * Tests the login flow against mocked servlet objects, with every request mock built by request()
 * and sharing one session mock and one response mock. login runs Controller.doGet and returns the
 * view path it dispatched to, and sessionUser captures the User stored under "user". The tests
 * expect a listed user to reach the secret page with a cookie that maps back to the name, and
 * refused logins to return to index.jsp without touching session or response. They also expect the
 * secret page to accept a session user or a cookie made by CookieManager.
 */
import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import javax.servlet.RequestDispatcher;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.junit.Test;
import org.mockito.ArgumentCaptor;

import businessLogic.CookieManager;
import businessLogic.LoginManager;
import model.User;

public class SecurityTest {
	/**
	 * JUnit 4 builds a new test instance for each test method, so these shared mocks and their
	 * recorded calls start fresh in every test.
	 */
	private HttpSession session = mock(HttpSession.class);
	private HttpServletResponse response = mock(HttpServletResponse.class);

	private HttpServletRequest request(String name, String pass, Cookie... cookies) {
		HttpServletRequest request = mock(HttpServletRequest.class);
		// Defaults are an empty header list and the root context path; a test can re-stub them, as
		// the server URL test does.
		when(request.getHeaderNames()).thenReturn(Collections.emptyEnumeration());
		when(request.getContextPath()).thenReturn("");
		when(request.getParameter("name")).thenReturn(name);
		when(request.getParameter("pass")).thenReturn(pass);
		when(request.getCookies()).thenReturn(cookies);
		when(request.getSession()).thenReturn(session);
		when(request.getRequestDispatcher(anyString())).thenReturn(mock(RequestDispatcher.class));
		return request;
	}

	// Without a host header the users are read from the wtp.deploy folder: here, the shipped webapp
	private String login(String name, String pass) throws Exception {
		System.setProperty("wtp.deploy", new File("src/main/webapp").toURI().toString());
		HttpServletRequest request = request(name, pass);
		new Controller().doGet(request, response);
		ArgumentCaptor<String> vue = ArgumentCaptor.forClass(String.class);
		// verify demands exactly one call, so each login must dispatch to a single view.
		verify(request).getRequestDispatcher(vue.capture());
		return vue.getValue();
	}

	private User sessionUser() {
		ArgumentCaptor<User> user = ArgumentCaptor.forClass(User.class);
		// Also demands exactly one setAttribute("user", ...) on the shared session during the
		// test.
		verify(session).setAttribute(eq("user"), user.capture());
		return user.getValue();
	}

	@Test
	public void listedUserLogsInToSecretPageWithCookie() throws Exception {
		assertEquals("PageSecrete.jsp", login("bob", "builder"));
		assertEquals("bob", sessionUser().getKey());
		ArgumentCaptor<Cookie> cookie = ArgumentCaptor.forClass(Cookie.class);
		verify(response).addCookie(cookie.capture());
		assertEquals("userCookieOfMyWebsite", cookie.getValue().getName());
		assertEquals("bob", CookieManager.getKey(request(null, null, cookie.getValue())));
	}

	@Test
	public void refusedLoginReturnsToLoginPageWithMessage() throws Exception {
		assertEquals("index.jsp?error=Identifiants invalides!", login("bob", "wonderland"));
		assertEquals("index.jsp?error=Entrez votre login!", login(" ", "builder"));
		assertEquals("index.jsp?error=Entrez votre password!", login("bob", null));
		// The session and response are shared by all three logins, so this shows that none of the
		// refused logins used them.
		verifyNoInteractions(session, response);
	}

	@Test
	public void secretPageNeedsSessionUserOrCookie() {
		when(session.getAttribute("user")).thenReturn(new User());
		assertTrue(LoginManager.isAuthentified(request(null, null)));
		when(session.getAttribute("user")).thenReturn(null);
		assertFalse(LoginManager.isAuthentified(request(null, null, (Cookie[]) null)));
		// A cookie with the right name but a hand-written value is expected to be refused; only
		// the value createCookie produces below is accepted.
		assertFalse(LoginManager.isAuthentified(request(null, null, new Cookie("userCookieOfMyWebsite", "alice"))));
		CookieManager.createCookie(response, "alice");
		ArgumentCaptor<Cookie> cookie = ArgumentCaptor.forClass(Cookie.class);
		verify(response).addCookie(cookie.capture());
		assertTrue(LoginManager.isAuthentified(request(null, null, cookie.getValue())));
		assertEquals("alice", sessionUser().getKey());
	}

	@Test
	public void serverUrlIsThisServerAndContextPath() {
		HttpServletRequest request = request(null, null);
		when(request.getHeaderNames()).thenReturn(Collections.enumeration(Arrays.asList("accept", "host")));
		when(request.getHeader("host")).thenReturn("elsewhere:9999");
		when(request.getLocalPort()).thenReturn(8080);
		when(request.getContextPath()).thenReturn("/security");
		LoginManager.setServerURL(request);
		// The expected URL uses localhost and the local port 8080, not the host header value
		// elsewhere:9999.
		assertEquals("http://localhost:8080/security", LoginManager.serverPath);
	}
}
