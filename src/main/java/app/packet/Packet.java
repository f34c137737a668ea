/*
 * Pairs a packet type name with a payload of type T.
 */
package app.packet;

/**
 * Message packet.
 */
public final class Packet<T> {
	public final String type;
	public final T data;

	public Packet(String type, T data) {
		this.type = type;
		this.data = data;
	}
}
