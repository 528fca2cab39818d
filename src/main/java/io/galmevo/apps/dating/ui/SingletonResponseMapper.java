package io.galmevo.apps.dating.ui;

import rx.functions.Func1;

/**
 * Stateless Func1 shared through one static instance; it maps each AuthRequest to whatever static
 * SplashActivity.executeRequest returns, typed as Object, so callers must cast.
 */
final class SingletonResponseMapper implements Func1<com.app.net.rpc.user.proto.AuthRequest, Object> {
  /**
   * The class has no fields, so one eagerly built instance can serve every caller.
   */
  private static final SingletonResponseMapper INSTANCE = new SingletonResponseMapper();

  private SingletonResponseMapper() {

  }

  public static Func1<com.app.net.rpc.user.proto.AuthRequest, Object> getInstance() {
    return INSTANCE;
  }

  @Override
  public Object call(com.app.net.rpc.user.proto.AuthRequest value) {
    return SplashActivity.executeRequest(value);
  }
}
