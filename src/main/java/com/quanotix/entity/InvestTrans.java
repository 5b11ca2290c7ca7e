/*
 * Holds one debt-transfer listing as plain data, with no logic tying its fields together. Values
 * go in through setters or direct field writes and come out through getters. Nothing here checks
 * ranges or derives one field from another. Some accessors use a boxed type while the field is
 * primitive, or the reverse, so null handling differs from field to field. Several flags and codes
 * are public fields that code can change without the accessors.
 */
package com.quanotix.entity;

public class InvestTrans {
    /**
     * 债券id
     */
    protected Long pro_id;
    /**
     * 债权标题
     */
    String title;
    /**
     * 转让原因
     */
    String transer_reason;
    /**
     * 原编号
     */
    String no;
    /**
     * 债券转让价格
     */
    Double transfer_price;
    /**
     * 原债权价格
     */
    Double amount;
    /**
     * 剩余期限
     */
    int transferPeriod;
    /**
     * 债券结束时间
     */
    protected Time end_time;
    /**
     * 债券人id
     */
    Long user_id;
    /**
     * 原剩余债权价值
     */
    Double debt_amount;
    /**
     * 原期限单位
     */
    Integer period_unit;
    /**
     * Boxed, so it stays null until set, unlike the primitive transferPeriod that starts at 0.
     */
    Integer period;
    /**
     * 借款标年利率
     */
    Double apr;
    /**
     * 是否是热门债权
     */
    public boolean is_hot;
    /**
     * 是否是优质债权
     */
    public boolean is_quality_debt;
    /**
     * 是否代理标
     */
    public boolean is_agency;
    /**
     *  机构的名称
     */
    String agency_name;
    /**
     * 目前投资金额
     */
    Double has_invested_amount;

    /**
     * 图片表
     */
    String bid_image_filename;

    /**
     * 回款方式id
     */
    int repayment_type_id;
    /**
     * 是否显示机构名
     */
    protected Boolean is_show_agency_name;

    /**
     * 发标时间
     */
    protected Time time;
    /**
     * 产品id
     */
    private int product_id;
    /**
     * 产品名称
     */
    String product_name;
    /**
     * 产品的背景大图
     */
    String product_filename;
    /**
     * 小图片
     */
    String small_image_filename;
    /**
     * 回款时间
     */
    protected Time repayment_time;
    /**
     * 债权的状态
     */
    private int status;

    /**
     * 借款人的信用等级
     */
    CreditLevel creditLevel;

    /**
     * 最大可购买债权价格
     */
    Double max_price;
    /**
     * 状态
     */
    public Integer type;
    /**
     * 页面展示的类型
     */
    protected Integer show_type;

    /**
     * 可转让阶段
     */
    String loan_schedule;

    /**
     * 是否是分散债权
     */
    public Integer is_partitionDebt;

    /**
     * Kept as a String rather than a flag, so no true/false conversion happens in this class; it
     * is null until set.
     */
    String isTqRepayment;

    /**
     * Returns 0 when never set, because the field is a primitive int.
     */
    public int getTransferPeriod() {
        return transferPeriod;
    }

    public void setTransferPeriod(int transferPeriod) {
        this.transferPeriod = transferPeriod;
    }

    public CreditLevel getCreditLevel() {
        return creditLevel;
    }

    public void setCreditLevel(CreditLevel creditLevel) {
        this.creditLevel = creditLevel;
    }


    public String getLoan_schedule() {
        return loan_schedule;
    }

    public void setLoan_schedule(String loan_schedule) {
        this.loan_schedule = loan_schedule;
    }

    /**
     * Reads pro_id but is named getId while its setter is setPro_id, so tools that pair getters
     * and setters by bean naming see a read-only id and a write-only pro_id rather than one
     * property.
     */
    public Long getId() {
        return pro_id;
    }

    public void setPro_id(Long id) {
        this.pro_id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTranser_reason(String transer_reason) {
        this.transer_reason = transer_reason;
    }

    public String getTranser_reason() {
        return transer_reason;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    /**
     * Boxes the primitive field, so this never returns null and gives 0 before any set.
     */
    public Integer getStatus() {
        return status;
    }

    /**
     * Unboxes the argument into an int field, so passing null throws NullPointerException.
     */
    public void setStatus(Integer status) {
        this.status = status;
    }

    public Long getUser_id() {
        return user_id;
    }

    public void setUser_id(Long user_id) {
        this.user_id = user_id;
    }

    public Integer getPeriod_unit() {
        return period_unit;
    }

    public void setPeriod_unit(Integer period_unit) {
        this.period_unit = period_unit;
    }

    public Integer getPeriod() {
        return period;
    }

    public void setPeriod(Integer period) {
        this.period = period;
    }

    public Double getApr() {
        return apr;
    }

    public void setApr(Double apr) {
        this.apr = apr;
    }

    /**
     * The field is a primitive boolean, so this returns false before any set and never null; the
     * field is also public and may change without passing through this pair.
     */
    public Boolean getIs_hot() {
        return is_hot;
    }

    /**
     * Unboxing into the primitive field means a null argument throws NullPointerException; the
     * same holds for setIs_quality_debt and setIs_agency.
     */
    public void setIs_hot(Boolean is_hot) {
        this.is_hot = is_hot;
    }

    public Boolean getIs_quality_debt() {
        return is_quality_debt;
    }

    public void setIs_quality_debt(Boolean is_quality_debt) {
        this.is_quality_debt = is_quality_debt;
    }

    public Boolean getIs_agency() {
        return is_agency;
    }

    public void setIs_agency(Boolean is_agency) {
        this.is_agency = is_agency;
    }

    public String getAgency_name() {
        return agency_name;
    }

    public void setAgency_name(String agency_name) {
        this.agency_name = agency_name;
    }

    public Double getHas_invested_amount() {
        return has_invested_amount;
    }

    public void setHas_invested_amount(Double has_invested_amount) {
        this.has_invested_amount = has_invested_amount;
    }

    public String getBid_image_filename() {
        return bid_image_filename;
    }

    public void setBid_image_filename(String bid_image_filename) {
        this.bid_image_filename = bid_image_filename;
    }

    public int getRepayment_type_id() {
        return repayment_type_id;
    }

    public void setRepayment_type_id(int repayment_type_id) {
        this.repayment_type_id = repayment_type_id;
    }

    /**
     * Unlike the other flags this field is a boxed Boolean, so it is null until set and a caller
     * that unboxes the result directly throws NullPointerException.
     */
    public Boolean getIs_show_agency_name() {
        return is_show_agency_name;
    }

    public void setIs_show_agency_name(Boolean is_show_agency_name) {
        this.is_show_agency_name = is_show_agency_name;
    }

    public Time getTime() {
        return time;
    }

    public void setTime(Time time) {
        this.time = time;
    }

    /**
     * Primitive, so this returns 0 when never set, which cannot be told apart from a stored 0.
     */
    public int getProduct_id() {
        return product_id;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getProduct_filename() {
        return product_filename;
    }

    public void setProduct_filename(String product_filename) {
        this.product_filename = product_filename;
    }

    public String getSmall_image_filename() {
        return small_image_filename;
    }

    public void setSmall_image_filename(String small_image_filename) {
        this.small_image_filename = small_image_filename;
    }

    public Time getRepayment_time() {
        return repayment_time;
    }

    public void setRepayment_time(Time repayment_time) {
        this.repayment_time = repayment_time;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public Double getDebt_amount() {
        return debt_amount;
    }

    public void setDebt_amount(Double debt_amount) {
        this.debt_amount = debt_amount;
    }

    public Time getEnd_time() {
        return end_time;
    }

    public void setEnd_time(Time end_time) {
        this.end_time = end_time;
    }

    public Double getMax_price() {
        return max_price;
    }

    public void setMax_price(Double max_price) {
        this.max_price = max_price;
    }

    public Double getTransfer_price() {
        return transfer_price;
    }

    public void setTransfer_price(Double transfer_price) {
        this.transfer_price = transfer_price;
    }

    public Integer getShow_type() {
        return show_type;
    }

    public void setShow_type(Integer show_type) {
        this.show_type = show_type;
    }

    /**
     * The field is public, so writes through this setter and direct assignments reach the same
     * value; the same holds for is_partitionDebt.
     */
    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getIs_partitionDebt() {
        return is_partitionDebt;
    }

    public void setIs_partitionDebt(Integer is_partitionDebt) {
        this.is_partitionDebt = is_partitionDebt;
    }

    public String getIsTqRepayment() {
        return isTqRepayment;
    }

    public void setIsTqRepayment(String isTqRepayment) {
        this.isTqRepayment = isTqRepayment;
    }
}
