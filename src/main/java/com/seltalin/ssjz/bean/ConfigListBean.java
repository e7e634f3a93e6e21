/*
 * Plain data holder for one configuration row: an int id, four gonggao strings, six bak strings,
 * six baki ints and a useing value, each with a getter and setter that only copy values. Unlike
 * the beans here that implement Serializable, it does not, so it cannot go where Java
 * serialization is required.
 */
package com.seltalin.ssjz.bean;

public class ConfigListBean {
    private int fid;
    /**
     * Four numbered string slots, each read and written only through its own accessor pair.
     */
    private String gonggao1;
    private String gonggao2;
    private String gonggao3;
    private String gonggao4;
    /**
     * Six numbered string slots, bak1 to bak6; the class gives them no meaning beyond storage.
     */
    private String bak1;
    private String bak2;
    private String bak3;
    private String bak4;
    private String bak5;
    private String bak6;
    /**
     * Six int slots numbered like bak1 to bak6, but nothing here links a bakiN value to the
     * matching bakN.
     */
    private int baki1;
    private int baki2;
    private int baki3;
    private int baki4;
    private int baki5;
    private int baki6;
    /**
     * Int with no range check; any value passed to the constructor or setUseing is kept as is.
     */
    private int useing;


    /**
     * Leaves every string null and every int 0, for callers that fill the object through setters.
     */
    public ConfigListBean(){
    }

    /**
     * Parameters follow field order exactly: fid, gonggao1 to gonggao4, bak1 to bak6, baki1 to
     * baki6, then useing. Because the ten strings and the seven trailing ints each share one type,
     * swapping two neighbours compiles silently and stores values in the wrong slots.
     */
    public ConfigListBean(int _fid,String _gonggao1,String _gonggao2,String _gonggao3,String _gonggao4,
        String _bak1,String _bak2,String _bak3,String _bak4,String _bak5,String _bak6,
        int _baki1,int _baki2,int _baki3,int _baki4,int _baki5,int _baki6,int _useing){
        this.fid=_fid;
        this.gonggao1=_gonggao1;

        this.gonggao2=_gonggao2;
        this.gonggao3=_gonggao3;
        this.gonggao4=_gonggao4;

        this.bak1=_bak1;
        this.bak2=_bak2;
        this.bak3=_bak3;
        this.bak4=_bak4;
        this.bak5=_bak5;
        this.bak6=_bak6;

        this.baki1=_baki1;
        this.baki2=_baki2;
        this.baki3=_baki3;
        this.baki4=_baki4;
        this.baki5=_baki5;
        this.baki6=_baki6;

        this.useing=_useing;
    }

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public String getGonggao1() {
        return gonggao1;
    }

    public void setGonggao1(String gonggao1) {
        this.gonggao1 = gonggao1;
    }

    public String getGonggao2() {
        return gonggao2;
    }

    public void setGonggao2(String gonggao2) {
        this.gonggao2 = gonggao2;
    }

    public String getGonggao3() {
        return gonggao3;
    }

    public void setGonggao3(String gonggao3) {
        this.gonggao3 = gonggao3;
    }

    public String getGonggao4() {
        return gonggao4;
    }

    public void setGonggao4(String gonggao4) {
        this.gonggao4 = gonggao4;
    }

    public String getBak1() {
        return bak1;
    }

    public void setBak1(String bak1) {
        this.bak1 = bak1;
    }

    public String getBak2() {
        return bak2;
    }

    public void setBak2(String bak2) {
        this.bak2 = bak2;
    }

    public String getBak3() {
        return bak3;
    }

    public void setBak3(String bak3) {
        this.bak3 = bak3;
    }

    public String getBak4() {
        return bak4;
    }

    public void setBak4(String bak4) {
        this.bak4 = bak4;
    }

    public String getBak5() {
        return bak5;
    }

    public void setBak5(String bak5) {
        this.bak5 = bak5;
    }

    public String getBak6() {
        return bak6;
    }

    public void setBak6(String bak6) {
        this.bak6 = bak6;
    }

    public int getBaki1() {
        return baki1;
    }

    public void setBaki1(int baki1) {
        this.baki1 = baki1;
    }

    public int getBaki2() {
        return baki2;
    }

    public void setBaki2(int baki2) {
        this.baki2 = baki2;
    }

    public int getBaki3() {
        return baki3;
    }

    public void setBaki3(int baki3) {
        this.baki3 = baki3;
    }

    public int getBaki4() {
        return baki4;
    }

    public void setBaki4(int baki4) {
        this.baki4 = baki4;
    }

    public int getBaki5() {
        return baki5;
    }

    public void setBaki5(int baki5) {
        this.baki5 = baki5;
    }

    public int getBaki6() {
        return baki6;
    }

    public void setBaki6(int baki6) {
        this.baki6 = baki6;
    }

    /**
     * Returns the stored value unchanged; 0 when neither the full constructor nor setUseing has
     * set it.
     */
    public int getUseing() {
        return useing;
    }

    public void setUseing(int useing) {
        this.useing = useing;
    }
}
