package com.talrevel.stock.db.greendao.entity;

/**
 * One row of USER_ID_CACHE. A user id with its live type; operation is the server's merge instruction (1 add, -1 remove, 2 replace).
 */
public class UserIdCache {
    private Long id;
    private String userId;
    private int type;
    private int operation;

    public UserIdCache(Long id, String userId, int type, int operation) {
        this.id = id;
        this.userId = userId;
        this.type = type;
        this.operation = operation;
    }

    public UserIdCache() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getOperation() {
        return this.operation;
    }

    public void setOperation(int operation) {
        this.operation = operation;
    }

    /** Two entries are the same user when their user ids match. */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof UserIdCache)) {
            return false;
        }
        String other = ((UserIdCache) o).userId;
        return userId == null ? other == null : userId.equals(other);
    }

    @Override
    public int hashCode() {
        return userId == null ? 0 : userId.hashCode();
    }
}
