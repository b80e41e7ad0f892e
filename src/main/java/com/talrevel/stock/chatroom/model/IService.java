package com.talrevel.stock.chatroom.model;

/**
 * 数据模型层
 * 为调用者提供服务
 */
public interface IService {

}
