/*
 * Signals HTTP 404 to JAX-RS by wrapping a Not Found response that carries no body.
 */
package jaxrs.exceptions;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Response;

//jersey exception for errors 404
public class NotFoundException extends WebApplicationException{
    public NotFoundException(){
        super(Response.status(Response.Status.NOT_FOUND).build());
    }
}
