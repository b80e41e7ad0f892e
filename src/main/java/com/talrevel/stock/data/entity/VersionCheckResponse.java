/*
 * Binds BaseDataResponse to UpdateSoftData and adds no members.
 */
package com.talrevel.stock.data.entity;

public class VersionCheckResponse extends BaseDataResponse<UpdateSoftData>{
}
