/*
 * Builds a list of 72 Controller2 objects with randomized arguments, and also has a helper that
 * loads classpath resources.
 */
package nro;

import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

public class MyStream {

    Vector controllers;
    private Random random;
    private int[] colors;

    public MyStream(int x, int y, int w, int h) {
        random = new Random();
        controllers = new Vector();
        colors = new int[]{0x00FF0000, 0x00FFFF00, 0x0000FF00, 0x00FFFFFF,
            0x000000FF, 0x0000FFFF, 0x00F0F0F0, 0x00C0C0C0};
        for (int i = 0; i < 72; i++) {
            // abs(nextInt() % 8) + 3 lies in 3..10, i * 5 runs from 0 to 355, and the color is
            // picked at random from the eight in the table.
            Controller2 controller = new Controller2(x, y, Math.abs(random.nextInt() % 8) + 3, i * 5, colors[Math.abs(random.nextInt() % colors.length)]);
            controllers.addElement(controller);
        }
    }

    public MyStream() {
    }

    public static InputStream readFile(String path) {
        // Resolves the path through the String class; a leading "/" makes it absolute, and a
        // missing resource gives null.
        return "".getClass().getResourceAsStream(path);
    }
}
