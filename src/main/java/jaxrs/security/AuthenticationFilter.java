/*
 * Request filter bound by @Secured. It lets a call through only when the Authorization header
 * holds Basic credentials the repository accepts, or the fixed phone pair. Every other case ends
 * in 401 before the resource method runs.
 */
package jaxrs.security;

import entities.repository.HospitalRepository;

import java.nio.charset.Charset;
import java.util.Base64;

import javax.annotation.Priority;
import javax.ws.rs.Priorities;
import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.container.ContainerRequestFilter;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.Provider;

/**
 * Basic authentication of the methods annotated with @Secured
 */
@Secured
@Provider
@Priority(Priorities.AUTHENTICATION)
public class AuthenticationFilter implements ContainerRequestFilter {

    /**
     * One repository per filter instance, used only for the credential lookup.
     */
    private HospitalRepository hospitalRepository = new HospitalRepository();

    @Override
    public void filter(ContainerRequestContext requestContext) {
        String authHeader = requestContext.getHeaderString(HttpHeaders.AUTHORIZATION);
        if (authHeader == null || !authHeader.startsWith("Basic ")) {
            reject(requestContext);
            return;
        }

        String credentials;
        try {
            // Cutting at the length of "Basic" and trimming drops the space. Text that is not
            // Base64, such as %%%, makes decode throw, and that case is answered with 401.
            credentials = new String(Base64.getDecoder().decode(authHeader.substring("Basic".length()).trim()),
                    Charset.forName("UTF-8"));
        } catch (IllegalArgumentException e) {
            reject(requestContext);
            return;
        }
        // credentials = username:password
        final String[] values = credentials.split(":", 2);
        // The limit of 2 keeps any further colons in the password, so "u:a:b" yields u and a:b.
        // Text with no colon yields one part and is rejected.
        if (values.length != 2) {
            reject(requestContext);
            return;
        }

        // Client authenticated by phone
        if (values[0].equals("authenticatedByPhone") && values[1].equals("authenticatedByPhone")) return;

        // A result of -1 from the lookup means no match. Any other value passes, and the filter
        // keeps nothing from it.
        if (hospitalRepository.verifyUser(values[0], values[1]) == -1) reject(requestContext);
    }

    private void reject(ContainerRequestContext requestContext) {
        requestContext.abortWith(Response.status(Response.Status.UNAUTHORIZED).build());
    }
}
