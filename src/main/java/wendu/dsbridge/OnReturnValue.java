/*
 * Single-method callback that receives a returned value as a string.
 */
package wendu.dsbridge;

public interface OnReturnValue {
    public void onValue(String retValue);
}
