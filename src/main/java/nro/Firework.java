/*
 * Shared static state lets paint(), called once per frame, drive both the rocket and the burst.
 * The rocket's tick t advances by wall clock, and each spark follows its own stepDelay clock. When
 * no rocket is active, the end of paint picks a new launch direction and calls reset.
 */
package nro;

import java.util.Random;
import java.util.Vector;

import main.GameCanvas;

/**
 * One static rocket flies until t passes 32, then a single MyStream burst starts in the sky, in
 * the upper part of the screen.
 */
public final class Firework {

    private static Random random = new Random();
    private static Vector streams = new Vector();
    private static int x, y, direction, angle, offsetY, t, v;
    private static float gravity;
    private static int[] arr_x = new int[3], arr_y = new int[3];
    private static boolean act = false;
    private static long last = 0;
    private static long delay = 150;

    public static void paint(mGraphics g) {
        if (act == true) {
            // Shifts the three-slot history down before the new position is computed, so slot 0
            // ends up holding the previous position.
            arr_y[2] = arr_y[1];
            arr_x[2] = arr_x[1];
            arr_y[1] = arr_y[0];
            arr_x[1] = arr_x[0];
            arr_y[0] = y;
            arr_x[0] = x;
            // projectile position from launch direction, speed and elapsed ticks
            x = (int) (Math.cos(direction * Math.PI / 180) * v * t) + angle;
            // reset sets gravity to 0, so y grows linearly with t. For example, direction 80, v 16
            // and t 10 give about 16 * 0.985 * 10 = 157.
            y = (int) (v * Math.sin(direction * Math.PI / 180) * t - gravity * t * t / 2.0F);
            // t rises by at most one per call and only after 150 ms, so it first passes 32 at t =
            // 33, about 4.95 s after reset.
            if (System.currentTimeMillis() - last >= delay) {
                t++;
                last = System.currentTimeMillis();
            }
        }
        if (t > 32 && act == true) {
            // Clearing act first lets the launch block at the end of this same call start the next
            // rocket. Any earlier burst is dropped.
            act = false;
            streams.removeAllElements();
            // Burst x lies between 50 and w-50, and y in the sky above the background layers.
            streams.addElement(new MyStream(Res.random(50, GameCanvas.w - 50), Res.random(60, GameCanvas.h / 3), 5, 72));
        }
        g.setColor(0);
        g.fillRect(0, 0, 0, 0);
        g.setColor(0xFF0000);
        for (int i = 0; i < streams.size(); i++) {
            MyStream stream = (MyStream) streams.elementAt(i);
            for (int j = 0; j < stream.controllers.size(); j++) {
                Controller2 controller = (Controller2) stream.controllers.elementAt(j);
                // A spark is removed once its offsetY falls below -200. The j-- keeps the loop on
                // the element that shifted into slot j.
                if (controller.offsetY < -200) {
                    stream.controllers.removeElementAt(j--);
                    continue;
                }
                Controller2.paintSpark(g, controller.x - controller.offsetX, controller.y - controller.offsetY, controller.color);
                for (int k = 0; k < 2; k++) {
                    Controller2.paintSpark(g, controller.x - controller.trailX[k], controller.y - controller.trailY[k], controller.color);
                }
                // On each step the current offset moves into trail slot 0, and slot 0 moves into
                // slot 1. The new offset then follows the same arc as the rocket, measured from
                // startX, startY.
                if (controller.isMoving == true && System.currentTimeMillis() - controller.lastStep >= controller.stepDelay) {
                    controller.step++;
                    controller.lastStep = System.currentTimeMillis();
                    controller.trailX[1] = controller.trailX[0];
                    controller.trailY[1] = controller.trailY[0];
                    controller.trailX[0] = controller.offsetX;
                    controller.trailY[0] = controller.offsetY;
                    controller.offsetX = (int) (Math.cos(controller.angle * Math.PI / 180) * controller.speed * controller.step) + controller.startX;
                    controller.offsetY = (int) (controller.speed * Math.sin(controller.angle * Math.PI / 180) * controller.step - controller.gravity * controller.step * controller.step / 2.0F) + controller.startY;
                }
            }
        }
        if (act == false) {
            // pick a random launch direction
            int rand = random.nextInt(), m = -(Math.abs(rand % 3) + 5);
            if (m == -5 && act == false) {
                angle = 0;
                direction = 80;
                act = true;
                reset();
            } else if (m == -7 && act == false) {
                direction = 60;
                angle = 0;
                act = true;
                reset();
            } else if (m == -6 && act == false) {
                direction = 120;
                angle = 0;
                act = true;
                reset();
            }
        }
    }

    /**
     * Starts a flight with speed 16 and no gravity, fills all three history slots with the launch
     * origin, and sets act.
     */
    private static void reset() {
        offsetY = 0;
        v = 16;
        t = 0;
        gravity = 0.0F;
        for (int i = 0; i < 3; i++) {
            arr_y[i] = 0;
            arr_x[i] = angle;
        }
        act = true;
    }
}
