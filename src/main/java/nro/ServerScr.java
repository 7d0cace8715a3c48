package nro;

/**
 * The server screen that GameCanvas keeps beside the server list; it shows nothing of its own.
 */
public final class ServerScr extends mScreen {
}
