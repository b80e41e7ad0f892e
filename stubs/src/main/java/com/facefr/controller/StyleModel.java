// Stand-in for the facefr liveness SDK (com.facefr): not rebuilt; a liveness check always fails.
package com.facefr.controller;

public class StyleModel {
    public int resContentBgColor;
    public int actCount;
    public int actType;
    public int actDifficult;
    public int photoNum;
}
