package com.velravik.sdk.errorcode.file;

import android.content.Context;

import com.velravik.sdk.errorcode.db.ErrorCode;
import com.velravik.sdk.errorcode.parser.ErrorCodeParser;

import java.io.IOException;
import java.io.Reader;
import java.util.Properties;

/**
 * Texts from an asset file of "type.language.code=text" lines, for example
 * "platform.en.80020=Your login has expired, please log in again." The type is
 * ErrorCode.CodeType.getString(). The file is read once, on the first lookup.
 */
public class FileParser extends ErrorCodeParser {
    public String mFileName;
    public GetAssetFile mAssetFile;
    public Properties mCodes;

    public FileParser(Context context, String fileName, GetAssetFile assetFile) {
        super(context);
        mFileName = fileName;
        mAssetFile = assetFile;
    }

    @Override
    public synchronized String getString(ErrorCode errorCode) {
        if (mCodes == null) {
            mCodes = load();
        }
        return mCodes.getProperty(errorCode.getCodeType().getString() + "." + errorCode.getLanguageType()
                + "." + errorCode.getCodeNum());
    }

    /**
     * An unreadable file gives no texts.
     */
    private Properties load() {
        Properties codes = new Properties();
        Reader reader = null;
        try {
            reader = mAssetFile.open(mContext, mFileName);
            codes.load(reader);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return codes;
    }
}
