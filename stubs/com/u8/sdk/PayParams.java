/* Stand-in for the U8 SDK (not rebuilt here): what a purchase is made of. */
package com.u8.sdk;

public class PayParams {
    private int buyNum;
    private int coinNum;
    private String extension;
    private String productId;
    private String productName;
    private String productDesc;
    private double price;
    private String roleId;
    private int roleLevel;
    private String roleName;
    private String serverId;
    private String serverName;
    private String vip;
    private String payNotifyUrl;
    private String paySubNotifyUrl;
    private String skuType;

    public void setBuyNum(int buyNum) { this.buyNum = buyNum; }
    public void setCoinNum(int coinNum) { this.coinNum = coinNum; }
    public String getExtension() { return extension; }
    public void setExtension(String extension) { this.extension = extension; }
    public String getProductId() { return productId; }
    public void setProductId(String productId) { this.productId = productId; }
    public void setProductName(String productName) { this.productName = productName; }
    public void setProductDesc(String productDesc) { this.productDesc = productDesc; }
    public void setPrice(double price) { this.price = price; }
    public void setRoleId(String roleId) { this.roleId = roleId; }
    public void setRoleLevel(int roleLevel) { this.roleLevel = roleLevel; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public void setServerId(String serverId) { this.serverId = serverId; }
    public void setServerName(String serverName) { this.serverName = serverName; }
    public void setVip(String vip) { this.vip = vip; }
    public void setPayNotifyUrl(String payNotifyUrl) { this.payNotifyUrl = payNotifyUrl; }
    public void setPaySubNotifyUrl(String paySubNotifyUrl) { this.paySubNotifyUrl = paySubNotifyUrl; }
    public void setSkuType(String skuType) { this.skuType = skuType; }

    @Override
    public String toString() {
        return "PayParams{buyNum=" + buyNum + ", coinNum=" + coinNum + ", extension=" + extension
                + ", productId=" + productId + ", productName=" + productName + ", productDesc=" + productDesc
                + ", price=" + price + ", roleId=" + roleId + ", roleLevel=" + roleLevel + ", roleName=" + roleName
                + ", serverId=" + serverId + ", serverName=" + serverName + ", vip=" + vip
                + ", payNotifyUrl=" + payNotifyUrl + ", paySubNotifyUrl=" + paySubNotifyUrl + ", skuType=" + skuType + "}";
    }
}
