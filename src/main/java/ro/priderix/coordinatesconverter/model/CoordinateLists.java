/*
 * The constructor keeps the seven lists it is given without copying, and each getter hands back
 * that same instance. So a change made through the adapter, the screen or this holder is seen by
 * all three.
 */
package ro.priderix.coordinatesconverter.model;

import java.util.List;

/**
 * The row lists of the multipoint screen, shared with its adapter, which writes into them.
 */
public class CoordinateLists {
    private List<Long> ids;
    private List<String> xInputs;
    private List<String> yInputs;
    private List<String> xOutputs;
    private List<String> yOutputs;
    private List<String> zoneInputs;
    private List<String> zoneOutputs;

    /**
     * No list is checked for null or for matching length; callers must keep them consistent.
     */
    public CoordinateLists(List<Long> ids, List<String> xInputs, List<String> yInputs, List<String> xOutputs,
                           List<String> yOutputs, List<String> zoneInputs, List<String> zoneOutputs) {
        this.ids = ids;
        this.xInputs = xInputs;
        this.yInputs = yInputs;
        this.xOutputs = xOutputs;
        this.yOutputs = yOutputs;
        this.zoneInputs = zoneInputs;
        this.zoneOutputs = zoneOutputs;
    }

    /**
     * Each getter returns the live list, not a snapshot.
     */
    public List<Long> getIds() {
        return ids;
    }

    public List<String> getXInputs() {
        return xInputs;
    }

    public List<String> getYInputs() {
        return yInputs;
    }

    public List<String> getXOutputs() {
        return xOutputs;
    }

    public List<String> getYOutputs() {
        return yOutputs;
    }

    public List<String> getZoneInputs() {
        return zoneInputs;
    }

    public List<String> getZoneOutputs() {
        return zoneOutputs;
    }
}
