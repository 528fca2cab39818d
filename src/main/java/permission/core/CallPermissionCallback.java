package permission.core;

/**
 * The answer to a permission rationale: accept asks the system for the permissions again,
 * decline leaves them denied.
 */
public interface CallPermissionCallback {

  void accept();

  void decline();
}
