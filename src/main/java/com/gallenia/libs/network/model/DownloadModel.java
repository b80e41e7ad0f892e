/*
 * HTTP request model whose file name is either set explicitly or taken from the source URL.
 */
package com.gallenia.libs.network.model;

public class DownloadModel extends HttpModel {
    private String mNewFileName = null;
    public DownloadModel(String aUrl) {
        super(aUrl);
    }

    public String getFileName() {
        if(mNewFileName != null){
            return mNewFileName;
        }
        // Falls back to the text after the last slash, so ".../files/a.zip" gives "a.zip"; a URL
        // with no slash is returned whole.
        int index = mSourceUrl.lastIndexOf("/");
        return mSourceUrl.substring(index + 1);
    }
    
    public void setNewFileName(String aName){
        mNewFileName = aName;
    }

}
