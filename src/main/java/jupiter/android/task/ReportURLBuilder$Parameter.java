/*
 * Query parameter keys for report URLs, where each constant carries its key string in value.
 */
package jupiter.android.task;

/**
 * 上报URL的参数，value为参数的键名
 */
enum ReportURLBuilder$Parameter {
    /**
     * 上报版本
     */
    reportVersion("s1"),
    client("a0"),
    /**
     * 错误号
     */
    code("a1"),
    /**
     * 错误子号
     */
    subcode("a2"),
    /**
     * 扩展错误号
     */
    ext("a3"),
    errorType("a4"),
    errorCode("a5"),
    sessionId("a6"),
    A7("a7"),
    A8("a8"),
    A9("a9"),
    A10("a10"),
    A11("a11"),
    A12("a12"),
    A13("a13"),
    A14("a14"),
    A15("a15"),
    /**
     * The r keys skip numbers, r21 then r29 and r31 then r50, so a key cannot be derived from the
     * ordinal.
     */
    guid("r3"),
    extf("r4"),
    extsrc("r5"),
    extsnk("r6"),
    extm("r7"),
    extu("r8"),
    extl("r9"),
    extr("r10"),
    extc("r11"),
    channelId("r12"),
    partnerId("r13"),
    partnerVer("r14"),
    name("r15"),
    version("r16"),
    osVer("r17"),
    romVer("r18"),
    brand("r19"),
    manufacture("r20"),
    product("r21"),
    mac("r29"),
    pltid("r30"),
    plaftormId("r31"),
    r50("r50"),
    r51("r51");
    /**
     * The key written into the URL; the constant's own name is not used as the key.
     */
    final String value;

    private ReportURLBuilder$Parameter(String value) {
        this.value = value;
    }
}
