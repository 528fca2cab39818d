// Stand-in for PermissionsDispatcher: a permission request waiting on the user's answer to a
// rationale.
package permissions.dispatcher;

public interface PermissionRequest {

    void proceed();

    void cancel();
}
