/*
 * A single-method callback that hands its implementer a String named next.
 */
package ixreto.com.balu.Utils;

public interface callBackListener {
     void goNextPage(String next) ;
}
