/*
 * A callback that receives an action id and an object argument.
 */
package nro;

public interface IActionListener {
	
	void perform(int idAction, Object p);
}
