package minenix.fitmentmanager;

import org.junit.Test;

/**
 * The start command (see README.md), not a test: starts the backend stand-in and MainActivity in
 * Robolectric, and prints what the first screen shows, one text a line. Left out of `mvn test`.
 */
public class Start extends AppTest {
    @Test
    public void start() {
        startApp();
        System.out.println("---- screen ----");
        texts().forEach(System.out::println);
    }
}
