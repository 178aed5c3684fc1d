/*
 * Single-method callback for reacting to a click that carries no arguments.
 */
package ixreto.com.balu.Dialog;

public interface click {
	    void onClick();
}
