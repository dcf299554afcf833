/*
 * Holds one conversion job for storage through a greenDAO session: source path, conversion method,
 * output path, password and encryption flag, page count, quality, level and an ordering priority.
 * The getters for the numbers and flags replace a null field with a default, so callers never
 * unbox null from them. The string getters return the raw field. Two items count as the same job
 * when their method and source path match, and equals and hashCode both rely on that.
 */
package cn.norvavio.pdf.share.database.converter;

import com.google.gson.Gson;
import com.wps.pdf.database.DaoSession;

public final class ConverterItem {
    static {
        new Gson();
    }

    /**
     * 数据库ID
     */
    private Long id;

    /**
     * 转换方式
     */
    private String method;

    /**
     * 时间戳
     */
    private Long timestamp;

    private Integer level;

    private Integer pageCount;

    private Integer quality;

    /**
     * Pdf加密密码
     */
    private String password = null;

    /**
     * 是否已加密
     */
    private Boolean encrypted = false;

    /**
     * 转换结果输出路径
     */
    private String outputPath;

    /**
     * 文件校验码
     */
    private String checksum;

    /**
     * 是否是扫描件
     */
    private Boolean scannerDoc;

    /**
     * 源文件路径
     */
    private String srcFilePath;

    /**
     * 转换描述
     */
    private String remark;

    /**
     * 转换的优先级
     */
    private Integer priority;

    public ConverterItem() {
    }

    /**
     * Arguments follow a fixed order that differs from the field order, with level, priority and
     * encrypted after remark, so positional callers must match this list exactly.
     */
    public ConverterItem(Long id, String method, Long timestamp, Integer pageCount, Integer quality, String password, String outputPath, String checksum, Boolean scannerDoc, String srcFilePath, String remark, Integer level, Integer priority, Boolean encrypted) {
        this.id = id;
        this.method = method;
        this.timestamp = timestamp;
        this.pageCount = pageCount;
        this.quality = quality;
        this.password = password;
        this.outputPath = outputPath;
        this.checksum = checksum;
        this.scannerDoc = scannerDoc;
        this.srcFilePath = srcFilePath;
        this.remark = remark;
        this.level = level;
        this.priority = priority;
        this.encrypted = encrypted;
    }

    /**
     * A null flag reads as false, whether it came from setEncrypted(null) or from the constructor;
     * getScannerDoc follows the same rule.
     */
    public Boolean getEncrypted() {
        return encrypted != null ? encrypted : false;
    }

    public void setEncrypted(Boolean encrypted) {
        this.encrypted = encrypted;
    }

    public void setPageCount(Integer pageCount) {
        this.pageCount = pageCount;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public Boolean getScannerDoc() {
        return scannerDoc != null ? scannerDoc : false;
    }

    public void setScannerDoc(Boolean scannerDoc) {
        this.scannerDoc = scannerDoc;
    }

    public void setQuality(Integer quality) {
        this.quality = quality;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public void setOutputPath(String outputPath) {
        this.outputPath = outputPath;
    }

    public String getMethod() {
        return method;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getOutputPath() {
        return outputPath;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    public void setSrcFilePath(String srcFilePath) {
        this.srcFilePath = srcFilePath;
    }

    /**
     * A null count reads as 0, as do null quality, level and timestamp in their getters, so an
     * unset value looks the same as an explicit zero.
     */
    public Integer getPageCount() {
        return pageCount != null ? pageCount : 0;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Integer getQuality() {
        return quality != null ? quality : 0;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    public String getPassword() {
        return password;
    }

    public Integer getLevel() {
        return level != null ? level : 0;
    }

    @Override
    public boolean equals(Object o) {
        // Matching uses method and source path only, so items that differ only in password, output
        // path or priority are equal. Both items need a non-null method and source path, or a
        // NullPointerException is thrown.
        if (o != null && o instanceof ConverterItem) {
            ConverterItem that = (ConverterItem) o;
            if (that == this) {
                return true;
            }
            return that.getMethod().equals(getMethod()) && that.getSrcFilePath().equals(getSrcFilePath());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Combines the same two fields that equals uses, so equal items hash alike; for example, a
        // method hash of 5 and a path hash of 7 give 5 * 31 + 7 = 162.
        return getMethod().hashCode() * 31 + getSrcFilePath().hashCode();
    }

    public String getSrcFilePath() {
        return srcFilePath;
    }

    public Integer getPriority() {
        if(priority != null){
            return priority;
        }else{
            // An unset priority becomes -2147483647 + 2 = -2147483645, which sits below almost any
            // priority a caller sets explicitly.
            return -Integer.MAX_VALUE + 2;
        }
    }

    public String getRemark() {
        return remark;
    }

    public Long getId() {
        return id;
    }

    public String getChecksum() {
        return checksum;
    }

    public Long getTimestamp() {
        return timestamp != null ? timestamp : 0L;
    }

    public void attachSession(DaoSession session) {
        if (session != null) {
            session.getConverterItemDao();
        }
    }

    @Override
    public String toString() {
        // Shows the raw scanner flag, which prints null when unset rather than the false that
        // getScannerDoc reports.
        return "[ ConverterItem : " + "srcFilePath = " + srcFilePath +" , method = " + method + " , password = " + password + " , isScannerDoc = " + scannerDoc + " ]";
    }
}
