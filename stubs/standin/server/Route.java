/*
 * Stand-in server (for the app's servers, see StandInServer): one handler for a host and path prefix.
 */
package standin.server;

public interface Route {
    Reply handle(Exchange ex) throws Exception;
}
