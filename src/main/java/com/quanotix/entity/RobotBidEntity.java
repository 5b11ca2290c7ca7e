/*
 * Holds an agency's auto-bidding robot state: an int status, a String balance and one nested Robot
 * with the bidding rules. Robot carries min/max bounds on period, amount, rate and credit level,
 * plus a validity type and length. Every value is stored as given, and no bound is checked against
 * its partner. Amounts and rates stay Strings, so comparing them needs parsing outside this class.
 */
package com.quanotix.entity;

public class RobotBidEntity {

    /**
     * 机器人状态
     */
    private int robotStatus;

    /**
     * 机构的余额
     */
    private String balance;

    /**
     * Null until set; holding a Robot does not by itself fix any value of robotStatus.
     */
    private Robot robot;


    /**
     * Primitive, so it reads 0 before any set.
     */
    public int getRobotStatus() {
        return robotStatus;
    }

    public void setRobotStatus(int robotStatus) {
        this.robotStatus = robotStatus;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public Robot getRobot() {
        return robot;
    }

    public void setRobot(Robot robot) {
        this.robot = robot;
    }

    /**
     * Declared without static, so each Robot needs an enclosing RobotBidEntity, created as
     * outer.new Robot(), and keeps a reference to it. Its constructor takes that outer instance as
     * a hidden argument, so code that instantiates it reflectively must supply one.
     */
    public class Robot {

        /**
         * 主键Id
         */
        private String id;

        /**
         * 机构Id
         */
        private String entityId;

        /**
         * 保留余额
         */
        private String retention_amout;

        /**
         * 金额
         */
        private String amount;

        /**
         * 招标时间
         */
        private Time time;

        /**
         * 状态
         */
        private boolean status;

        /**
         * 借款最小期限
         */
        private int min_period;

        /**
         * 借款最大期限
         */
        private int max_period;

        /**
         * 借款最小期限（天）
         */
        private int min_period_day;

        /**
         * 借款最大期限（天）
         */
        private int max_period_day;

        /**
         * 借款类型
         */
        private String loan_type;

        /**
         * 借款最小金额
         */
        private String min_amount;

        /**
         * 借款最大金额
         */
        private String max_amount;

        /**
         * 最小年利率
         */
        private String min_interest_rate;

        /**
         * 最大年利率
         */
        private String max_interest_rate;

        /**
         * 借款最小信用等级
         */
        private int min_credit_level_id;

        /**
         * 借款最大信用等级
         */
        private int max_credit_level_id;

        /**
         * 自动投资有效时间类型
         */
        private int valid_type;

        /**
         * 自动投资有效期间（天）
         */
        private int valid_date;

        /**
         * 是否持续
         */
        private String persistent;

        /**
         * 用户Id
         */
        private String user_id;

        /**
         * Bounds in period units and in days are four separate fields; setting max_period does not
         * touch max_period_day, and no rule here keeps a minimum at or below its maximum.
         */
        public int getMax_period() {
            return max_period;
        }

        public void setMax_period(int max_period) {
            this.max_period = max_period;
        }

        public String getLoan_type() {
            return loan_type;
        }

        public void setLoan_type(String loan_type) {
            this.loan_type = loan_type;
        }

        public int getMin_period() {
            return min_period;
        }

        public void setMin_period(int min_period) {
            this.min_period = min_period;
        }

        /**
         * Named getStatus rather than isStatus for a primitive boolean; returns false before any
         * set.
         */
        public boolean getStatus() {
            return status;
        }

        public void setStatus(boolean status) {
            this.status = status;
        }

        /**
         * Amounts are Strings, so min_amount and max_amount are not compared here, and a text
         * comparison would not order them numerically: "9" sorts after "10".
         */
        public String getMin_amount() {
            return min_amount;
        }

        public void setMin_amount(String min_amount) {
            this.min_amount = min_amount;
        }

        public String getEntityId() {
            return entityId;
        }

        public void setEntityId(String entityId) {
            this.entityId = entityId;
        }

        public String getMin_interest_rate() {
            return min_interest_rate;
        }

        public void setMin_interest_rate(String min_interest_rate) {
            this.min_interest_rate = min_interest_rate;
        }

        /**
         * The field name is kept as spelled and its accessors use the same spelling, so any
         * mapping by name must match it.
         */
        public String getRetention_amout() {
            return retention_amout;
        }

        public void setRetention_amout(String retention_amout) {
            this.retention_amout = retention_amout;
        }

        /**
         * valid_type and valid_date are independent ints that both read 0 until set; the field
         * comment gives valid_date in days.
         */
        public int getValid_type() {
            return valid_type;
        }

        public void setValid_type(int valid_type) {
            this.valid_type = valid_type;
        }

        /**
         * Credit level bounds are ints, so 0 is returned when never set, the same as a stored 0.
         */
        public int getMin_credit_level_id() {
            return min_credit_level_id;
        }

        public void setMin_credit_level_id(int min_credit_level_id) {
            this.min_credit_level_id = min_credit_level_id;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public Time getTime() {
            return time;
        }

        public void setTime(Time time) {
            this.time = time;
        }

        public String getMax_interest_rate() {
            return max_interest_rate;
        }

        public void setMax_interest_rate(String max_interest_rate) {
            this.max_interest_rate = max_interest_rate;
        }

        /**
         * persistent is a String, not a boolean, so callers get back whatever text was stored.
         */
        public String getPersistent() {
            return persistent;
        }

        public void setPersistent(String persistent) {
            this.persistent = persistent;
        }

        public int getValid_date() {
            return valid_date;
        }

        public void setValid_date(int valid_date) {
            this.valid_date = valid_date;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getMax_amount() {
            return max_amount;
        }

        public void setMax_amount(String max_amount) {
            this.max_amount = max_amount;
        }

        public int getMax_credit_level_id() {
            return max_credit_level_id;
        }

        public void setMax_credit_level_id(int max_credit_level_id) {
            this.max_credit_level_id = max_credit_level_id;
        }

        public int getMin_period_day() {
            return min_period_day;
        }

        public void setMin_period_day(int min_period_day) {
            this.min_period_day = min_period_day;
        }

        public int getMax_period_day() {
            return max_period_day;
        }

        public void setMax_period_day(int max_period_day) {
            this.max_period_day = max_period_day;
        }
    }
}
