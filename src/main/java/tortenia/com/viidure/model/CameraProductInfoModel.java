/*
 * Holds product identity strings; isDigitalCamera and isGalnoVanCamera compare product and soc
 * case-insensitively against fixed values. The constructor leaves product null, so isDigitalCamera
 * stays false until product is assigned.
 */
package tortenia.com.viidure.model;

import android.text.TextUtils;

public class CameraProductInfoModel {
    public String model;
    public String company;
    public String soc;
    public String sp;
    public String product;


    public boolean isDigitalCamera() {
        return !TextUtils.isEmpty(product) && "camera".equalsIgnoreCase(product);
    }

    public boolean isGalnoVanCamera(){
        return !TextUtils.isEmpty(soc) && "galnovan".equalsIgnoreCase(soc);
    }

    public CameraProductInfoModel(String model, String company, String soc, String sp){
        this.model = model;
        this.company = company;
        this.soc = soc;
        this.sp = sp;
    }
}
