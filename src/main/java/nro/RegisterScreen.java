package nro;

/**
 * The registration screen; registering goes through LoginScr.backToRegister instead.
 */
public final class RegisterScreen extends mScreen {
}
