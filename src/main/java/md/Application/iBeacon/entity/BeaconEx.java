/*
 * Serializable holder that pairs a scanned SDK beacon with an enterprise ID and a bound flag, so
 * the three travel together between screens.
 */
package md.Application.iBeacon.entity;

import com.sensoro.beacon.kit.Beacon;

import java.io.Serializable;

/**
 * 属于Beacon类的拓展
 */
public class BeaconEx implements Serializable{
    private Beacon beacon;
    private String enterpriseID;
    /**
     * Defaults to false until setBinded is called.
     */
    private boolean isBinded; //是否已经绑定

    public String getEnterpriseID() {
        return enterpriseID;
    }

    public void setEnterpriseID(String enterpriseID) {
        this.enterpriseID = enterpriseID;
    }

    public boolean isBinded() {
        return isBinded;
    }

    public void setBinded(boolean isBinded) {
        this.isBinded = isBinded;
    }

    public Beacon getBeacon() {
        return beacon;
    }

    public void setBeacon(Beacon beacon) {
        this.beacon = beacon;
    }
}
