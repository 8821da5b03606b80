/*
 * Pairs a parameter name with its current integer value.
 */
package tortenia.com.viidure.model;

public class CameraParamValueModel {
    public String name;
    public int value;
}
