/*
 * Pairs a text with an int kept in resorce, set through the constructor or the setters and read
 * back unchanged.
 */
package ixreto.com.balu.Objects;

public class tototorial {
 String text;
 int resorce;
 




public String getText() {
	return text;
}




public void setText(String text) {
	this.text = text;
}




public int getResorce() {
	return resorce;
}




public void setResorce(int resorce) {
	this.resorce = resorce;
}




public tototorial(String text, int resorce) {
	super();
	this.text = text;
	this.resorce = resorce;
}
 
}
