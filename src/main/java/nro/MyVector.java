/*
 * Both constructors build an ordinary empty Vector, and the game's lists use this type.
 */
package nro;

import java.util.Vector;

/**
 * Vector with a name for debugging; the name is not kept.
 */
public class MyVector extends Vector {

	public MyVector() {
	}

	public MyVector(String name) {
	}
}
