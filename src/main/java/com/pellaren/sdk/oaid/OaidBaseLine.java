package com.pellaren.sdk.oaid;

/**
 * 生成 getOaid 的基类
 *
 */
public interface OaidBaseLine {
    /**
     * 检测版本是否符合调用要求，
     * 当且仅当满足某一特定厂商的且系统版本大于某一阀值时才能调用OAID
     *
     * @return 是否符合调用条件
     */
    public boolean isVersionValid();

    /**
     * 如果需要进行一些初始化工作的，放这里进行实现
     */
    public void initialize();

    /**
     * 获取OAID，如果失败将会返回空字符串作为OAID
     *
     * @return OAID
     */
    public String getOaid();
}
