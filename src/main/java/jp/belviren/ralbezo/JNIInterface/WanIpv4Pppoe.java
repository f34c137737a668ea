/*
 * Holds one PPPoE connection entry as raw byte arrays, each paired with a decoded text copy. Each
 * byte setter stores the array as given and at once derives its String twin. The twin is decoded
 * as UTF-8 with malformed or unmappable bytes dropped and NUL characters removed, so a text getter
 * reflects only the last call to its setter. The password state arrives as an integer code and is
 * mapped through the nested enum, which yields null for codes it does not list.
 */
package jp.belviren.ralbezo.JNIInterface;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;

public class WanIpv4Pppoe implements Serializable {
    private final String TAG = WanIpv4Pppoe.class.getSimpleName();
    /**
     * Stays -1 until setIndex is called.
     */
    private int index = -1;
    private byte[] name = null;
    /**
     * Set only as a side effect of setName, so it stays null until the first setName call.
     */
    private String nameString = null;
    private byte[] user = null;
    private String userString = null;
    /**
     * Null until setPasswordState is called, and null again after a code that matches no constant.
     */
    private WanIpv4PppoePasswordState passwordState = null;
    private byte[] password = null;
    private String passwordString = null;
    private byte[] service = null;
    private String serviceString = null;

    /**
     * Get: index
     *
     * @return index
     */
    public int getIndex() {
        return index;
    }

    /**
     * Get: name
     *
     * @return name
     */
    public byte[] getName() {
        return name;
    }

    /**
     * Get: name as String
     *
     * @return name
     */
    public String getNameString() {
        return nameString;
    }

    /**
     * Get: password
     *
     * @return password
     */
    public byte[] getPassword() {
        return password;
    }

    /**
     * Get: passwordState
     *
     * @return passwordState
     */
    public WanIpv4PppoePasswordState getPasswordState() {
        return passwordState;
    }

    /**
     * Get: password as String
     *
     * @return password
     */
    public String getPasswordString() {
        return passwordString;
    }

    /**
     * Get: service
     *
     * @return service
     */
    public byte[] getService() {
        return service;
    }

    /**
     * Get: service as String
     *
     * @return service
     */
    public String getServiceString() {
        return serviceString;
    }

    /**
     * Get: user
     *
     * @return user
     */
    public byte[] getUser() {
        return user;
    }

    /**
     * Get: user as String
     *
     * @return user
     */
    public String getUserString() {
        return userString;
    }

    /**
     * Set: index
     *
     * @param index
     */
    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Set: name
     *
     * @param name
     */
    public void setName(byte[] name) {
        this.name = name;

        // A new decoder is built on each call because CharsetDecoder instances hold decoding
        // state. Example: the bytes 'a', 0xFF, 'b', 0x00, 0x00 lose the malformed 0xFF under
        // IGNORE, giving ab followed by two NULs, which the replace strips, leaving "ab".
        try {
            CharsetDecoder decoder = StandardCharsets.UTF_8.newDecoder();
            nameString = decoder
                    .onMalformedInput(CodingErrorAction.IGNORE)
                    .onUnmappableCharacter(CodingErrorAction.IGNORE)
                    .decode(ByteBuffer.wrap(this.name)).toString().replace("\0", "");
        } catch (Exception e) {
            // The String constructor substitutes the replacement character for bad bytes instead
            // of dropping them, so this path can give different text than the decoder path for the
            // same malformed input.
            nameString = new String(this.name, StandardCharsets.UTF_8).replace("\0", "");
        }
    }

    /**
     * Set: password
     *
     * @param password
     */
    public void setPassword(byte[] password) {
        this.password = password;

        // Follows the same decode rules as setName: malformed bytes are dropped and NULs removed.
        try {
            CharsetDecoder decoder = StandardCharsets.UTF_8.newDecoder();
            passwordString = decoder
                    .onMalformedInput(CodingErrorAction.IGNORE)
                    .onUnmappableCharacter(CodingErrorAction.IGNORE)
                    .decode(ByteBuffer.wrap(this.password)).toString().replace("\0", "");
        } catch (Exception e) {
            passwordString = new String(this.password, StandardCharsets.UTF_8).replace("\0", "");
        }
    }

    /**
     * Set: passwordState
     *
     * @param passwordState
     */
    public void setPasswordState(int passwordState) {
        // An unknown code, for example 2, leaves passwordState null rather than throwing.
        this.passwordState = WanIpv4PppoePasswordState.valueOf(passwordState);
    }

    /**
     * Set: service
     *
     * @param service
     */
    public void setService(byte[] service) {
        this.service = service;

        try {
            CharsetDecoder decoder = StandardCharsets.UTF_8.newDecoder();
            serviceString = decoder
                    .onMalformedInput(CodingErrorAction.IGNORE)
                    .onUnmappableCharacter(CodingErrorAction.IGNORE)
                    .decode(ByteBuffer.wrap(this.service)).toString().replace("\0", "");
        } catch (Exception e) {
            serviceString = new String(this.service, StandardCharsets.UTF_8).replace("\0", "");
        }
    }

    /**
     * Set: user
     *
     * @param user
     */
    public void setUser(byte[] user) {
        this.user = user;

        try {
            CharsetDecoder decoder = StandardCharsets.UTF_8.newDecoder();
            userString = decoder
                    .onMalformedInput(CodingErrorAction.IGNORE)
                    .onUnmappableCharacter(CodingErrorAction.IGNORE)
                    .decode(ByteBuffer.wrap(this.user)).toString().replace("\0", "");
        } catch (Exception e) {
            userString = new String(this.user, StandardCharsets.UTF_8).replace("\0", "");
        }
    }

    public enum WanIpv4PppoePasswordState {
        NOT_SET(0),
        SET(1);

        private final int value;

        WanIpv4PppoePasswordState(int value) {
            this.value = value;
        }

        public Integer toInteger() {
            return value;
        }

        /**
         * Searches the constants in order and compares boxed values with equals, so a null
         * argument or any code other than 0 or 1 falls through and returns null. Taking Integer
         * makes this an overload that does not clash with the enum's built-in valueOf(String).
         */
        public static WanIpv4PppoePasswordState valueOf(Integer value) {
            WanIpv4PppoePasswordState result = null;
            for (WanIpv4PppoePasswordState state : WanIpv4PppoePasswordState.values()) {
                if (state.toInteger().equals(value)) {
                    result = state;
                    break;
                }
            }
            return result;
        }
    }
}
