/*
 * Keeps the user's points in the private preferences file "spname" and mirrors them as text in a
 * gescore.mobile7 file under AdConfig.scoreRootPath. addScore and setScore write both copies.
 * getScore falls back to the file when the preference is 0 or the default. The other methods store
 * the score multiplier, the button unit text and the shared default score.
 */
package com.torteren.vip.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.torteren.vip.config.AdConfig;
import com.torteren.vip.main.GEInstance;

import java.io.File;
import java.io.IOException;

public class ScoreManager
{
    private Context context;
    // 保存积分信息的路径
    private String scoreDir;

    /**
     * Changes the score only when one of the two GEInstance switches is set, and never stores a
     * value below 0: with 10 points, adding -15 stores 0. The return value is read back from
     * preferences, so with both switches off it is the current stored score.
     */
    public int addScore(int score)
    {
        @SuppressWarnings("static-access")
        SharedPreferences spref = this.context.getSharedPreferences(
                "spname", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spref.edit();
        // Calling getScore first means the base value already reflects the file copy when the
        // preference is 0 or the default.
        int old_score = getScore();

        // 判断开关
        if (GEInstance.isOpenIntegralWallScore
                || GEInstance.isIntegraWallOrNormalGE)
        {
            int new_score = old_score + score;
            if (new_score >= 0)
            {
                editor.putInt("score", old_score + score).commit();
                
                File f = new File(scoreDir + "/gescore.mobile7");
                byte[] v = String.valueOf(old_score+score).getBytes();
                MiscUtils.writeBytes(v, f);
            }else{
                editor.putInt("score", 0).commit();
                
                File f = new File(scoreDir + "/gescore.mobile7");
                byte[] v = String.valueOf(0).getBytes();
                MiscUtils.writeBytes(v, f);
            }
        }
        return spref.getInt("score", 0);
    }

    /**
     * 获得积分 默认积分:初次使用时用户拥有的积分
     */
    public int getScore()
    {
        // If the preference is 0 or the default and the file holds a larger value, the file wins:
        // preference 0 and file "120" give 120, which is written back. If neither the folder nor
        // the file exists, both are created and the default is stored.
        SharedPreferences spref = this.context.getSharedPreferences(
                "spname", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spref.edit();
        // 得到SharedPreferences中的score值，默认值为默认积分
        int score = spref.getInt("score", AdConfig.defaultScore);
        if (score == AdConfig.defaultScore || score == 0)
        {
            File f = new File(scoreDir);
            File file = new File(f.getAbsoluteFile() + "/gescore.mobile7");
            try
            {
                // If the folder exists but the file does not, readBytes returns null and the value
                // is read as "0".
                if (f.exists() || file.exists())
                {
                    byte[] scoreByte = MiscUtils.readBytes(file);
                    String s = scoreByte == null ? "" : new String(scoreByte);
                    if (s.equals(""))
                    {
                        s = "0";
                    }
                    int f_score = Integer.valueOf(s);
                    if (f_score > score)
                    {
                        score = f_score;
                    }
                } else
                {
                    // 不存在文件则创建文件
                    f.mkdirs();
                    file.createNewFile();
                    score = AdConfig.defaultScore;
                }
                editor.putInt("score", score).commit();
            } catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        return score;
    }

    /**
     * 初始化context与scorePath
     */
    public ScoreManager(Context context)
    {
        // The folder is the package name minus its first segment, so "a.b.c" gives "<root>/b.c". A
        // name with no dot is used whole.
        this.context = context;
        this.scoreDir = AdConfig.scoreRootPath + "/"
                + context.getPackageName()
                        .substring(
                                context.getPackageName()
                                        .indexOf(".") + 1,
                                context.getPackageName().length());
    }

    /**
     * 设置积分加载的积分系数
     * 
     * @param scoreParam 积分系数
     */
    public void setScoreParam(float scoreParam)
    {
        SharedPreferences spref = this.context.getSharedPreferences(
                "spname", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spref.edit();
        // 保存积分系数
        editor.putFloat("scoreParam", scoreParam).commit();
    }

    /**
     * 获得积分加载的积分系数
     */
    public float getScoreParam()
    {
        SharedPreferences spref = this.context.getSharedPreferences(
                "spname", context.MODE_PRIVATE);
        // 得到SharedPreferences中的scoreParam值，默认值为1.0
        float scoreParam = spref.getFloat("scoreParam", 1.0f);
        return scoreParam;
    }

    /**
     * 设置积分墙按钮上的文字显示单位
     */
    public void setButtonUnit(String buttonunit)
    {
        SharedPreferences spref = this.context.getSharedPreferences(
                "spname", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spref.edit();
        editor.putString("buttonunit", buttonunit).commit();
    }

    /**
     * 获得积分墙按钮上的文字显示单位
     */
    public String getButtonUnit()
    {
        SharedPreferences spref = this.context.getSharedPreferences(
                "spname", context.MODE_PRIVATE);
        String buttonunit = spref.getString("buttonunit", "金币");
        return buttonunit;
    }

    /**
     * 设置用户默认积分
     */
    public void setDefaultScore(int defaultscore)
    {
        // Only changes the static AdConfig field, which every ScoreManager shares and which
        // getScore compares against; nothing is saved to storage.
        AdConfig.defaultScore = defaultscore;
    }

    /**
     * 获得默认积分
     */
    public int getDefaultScore()
    {
        int score = AdConfig.defaultScore;
        return score;
    }

    /**
     * 设置积分
     */
    public void setScore(int score)
    {
        // Writes both copies without the switch check or the zero floor that addScore applies.
        SharedPreferences spref = this.context.getSharedPreferences(
                "spname", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spref.edit();
        // 保存积分
        editor.putInt("score", score).commit();
        MiscUtils.writeBytes(String.valueOf(score).getBytes(), new File(scoreDir + "/gescore.mobile7"));

    }

}
