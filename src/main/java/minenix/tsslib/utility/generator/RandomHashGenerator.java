/*
 * Builds random alphanumeric strings by drawing each character independently from a 62-character
 * alphabet with a SecureRandom. One overload always produces 32 characters; the other takes the
 * length from the caller.
 */
package minenix.tsslib.utility.generator;

import java.security.SecureRandom;

public class RandomHashGenerator {

    private static StringBuilder hash;
    private static SecureRandom rnd;
    /**
     * Indexes 0 to 61 are drawn by nextInt(62), so every character is equally likely and a
     * 32-character result has 62^32 possible values.
     */
    private static final String ALLOWED_CHARACTERS ="0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";

    //default generator creates a 32 length string
    public static String hashGenerator() {

        rnd = new SecureRandom();

        StringBuilder hash = new StringBuilder( 32 );
        for( int i = 0; i < 32; i++ )
            hash.append( ALLOWED_CHARACTERS.charAt( rnd.nextInt(ALLOWED_CHARACTERS.length())));

        return hash.toString();

    }

    //generate hash of length defined by the user
    public static String hashGenerator(int length) {

        // A length of 0 returns an empty string, and a negative length makes the StringBuilder
        // constructor throw NegativeArraySizeException.
        rnd = new SecureRandom();

        StringBuilder hash = new StringBuilder(length);
        for (int i = 0; i < length; i++)
            hash.append(ALLOWED_CHARACTERS.charAt(rnd.nextInt(ALLOWED_CHARACTERS.length())));

        return hash.toString();

    }

}
