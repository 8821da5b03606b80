/*
 * Holds battery level and charging flag, defaulting to 100 and not charging.
 */
package tortenia.com.viidure.model;

public class CameraBatteryInfoModel {
    public int capacity;
    public int charge;//0,1 / 0:not charging; 1: charging
    public CameraBatteryInfoModel(){
        capacity = 100;
        charge = 0;
    }
}
