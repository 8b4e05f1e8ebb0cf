/*
 * Turns the plain strings of a weather feed into images and text for Android views. Weather names
 * or numeric codes pick drawable ids, and pairs of warning type and level pick a signal image, a
 * title, a meaning text and a defence guide. Every lookup is an exact string comparison in an
 * if/else chain or a switch, so input must match character for character. Images are decoded with
 * BitmapFactory.decodeResource from the Context's resources on every call, with no cache;
 * getBitMap also stores its result in the shared static bitmap field. Compound forecasts are
 * detected with isExist and split by jieForwordstr and jieBackstr so each half can be matched by
 * the exact-name lookups.
 */
package com.valvolia.weather.image.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.valvolia.weatherzh_pro.R;

public class ImageAreaWeatherUtils {

    /**
     * Holds the most recent bitmap decoded by getBitMap; each call replaces it, so it is shared by
     * every caller and only reflects the last decode. The life-index decoders below use local
     * variables and never write it.
     */
    public static Bitmap bitmap=null;

    /**
     * Sets imageview to the drawable for an exact weather name, such as 小雨 giving ww7. Both 中雨 and
     * 雨 share ww8. A name not listed, including a compound one like 小雨转多云, falls through to ww0,
     * the same image as 晴. Weather.equals is called on the argument, so a null Weather throws
     * NullPointerException before the view is touched.
     */
    public static void setBitMap(Context context,String Weather,ImageView imageview){
        // Each branch decodes through getBitMap, so every call also overwrites the static bitmap
        // field as a side effect.
        if (Weather.equals("晴")) {
            imageview.setImageBitmap(getBitMap(context,R.drawable.ww0));
        } else if (Weather.equals("多云")) {
            imageview.setImageBitmap(getBitMap(context,R.drawable.ww1));
        } else if (Weather.equals("阴")) {
            imageview.setImageBitmap(getBitMap(context,R.drawable.ww2));
        } else if (Weather.equals("阵雨")) {
            imageview.setImageBitmap(getBitMap(context,R.drawable.ww3));
        } else if (Weather.equals("雷阵雨")) {
            imageview.setImageBitmap(getBitMap(context,R.drawable.ww4));
        } else if (Weather.equals("雷阵雨并有冰雹")) {
            imageview.setImageBitmap(getBitMap(context,R.drawable.ww5));
        } else if (Weather.equals("雨夹雪")) {
            imageview.setImageBitmap(getBitMap(context,R.drawable.ww6));
        } else if (Weather.equals("小雨")) {
            imageview.setImageBitmap(getBitMap(context,R.drawable.ww7));
        } else if (Weather.equals("中雨") || Weather.equals("雨")) {
            imageview.setImageBitmap(getBitMap(context,R.drawable.ww8));
        } else if (Weather.equals("大雨")) {
            imageview.setImageBitmap(getBitMap(context,R.drawable.ww9));
        } else if (Weather.equals("暴雨")) {
            imageview.setImageBitmap(getBitMap(context,R.drawable.ww10));
        } else if (Weather.equals("大暴雨")) {
            imageview.setImageBitmap(getBitMap(context,R.drawable.ww11));
        } else if (Weather.equals("特大暴雨")) {
            imageview.setImageBitmap(getBitMap(context,R.drawable.ww12));
        } else if (Weather.equals("阵雪")) {
            imageview.setImageBitmap(getBitMap(context,R.drawable.ww13));
        } else if (Weather.equals("小雪")) {
            imageview.setImageBitmap(getBitMap(context,R.drawable.ww14));
        } else if (Weather.equals("中雪")) {
            imageview.setImageBitmap(getBitMap(context,R.drawable.ww15));
        } else if (Weather.equals("大雪")) {
            imageview.setImageBitmap(getBitMap(context,R.drawable.ww16));
        } else if (Weather.equals("暴雪")) {
            imageview.setImageBitmap(getBitMap(context,R.drawable.ww17));
        } else if (Weather.equals("雾")) {
            imageview.setImageBitmap(getBitMap(context,R.drawable.ww18));
        } else if (Weather.equals("冻雨")) {
            imageview.setImageBitmap(getBitMap(context,R.drawable.ww19));
        } else if (Weather.equals("沙尘暴")) {
            imageview.setImageBitmap(getBitMap(context,R.drawable.ww20));
        } else if (Weather.equals("小到中雨")) {
            imageview.setImageBitmap(getBitMap(context,R.drawable.ww21));
        } else if (Weather.equals("中到大雨")) {
            imageview.setImageBitmap(getBitMap(context,R.drawable.ww22));
        } else if (Weather.equals("大到暴雨")) {
            imageview.setImageBitmap(getBitMap(context,R.drawable.ww23));
        } else if (Weather.equals("暴雨到大暴雨")) {
            imageview.setImageBitmap(getBitMap(context,R.drawable.ww24));
        } else if (Weather.equals("大暴雨到特大暴雨")) {
            imageview.setImageBitmap(getBitMap(context,R.drawable.ww25));
        } else if (Weather.equals("小到中雪")) {
            imageview.setImageBitmap(getBitMap(context,R.drawable.ww26));
        } else if (Weather.equals("中到大雪")) {
            imageview.setImageBitmap(getBitMap(context,R.drawable.ww27));
        } else if (Weather.equals("大到暴雪")) {
            imageview.setImageBitmap(getBitMap(context,R.drawable.ww28));
        } else if (Weather.equals("浮尘")) {
            imageview.setImageBitmap(getBitMap(context,R.drawable.ww29));
        } else if (Weather.equals("扬沙")) {
            imageview.setImageBitmap(getBitMap(context,R.drawable.ww30));
        } else if (Weather.equals("冰冻")) {
            imageview.setImageBitmap(getBitMap(context,R.drawable.ww31));
        } else if (Weather.equals("强沙尘暴")) {
            imageview.setImageBitmap(getBitMap(context,R.drawable.ww32));
        }else {
            imageview.setImageBitmap(getBitMap(context,R.drawable.ww0));
        }

    }

    /**
     * Maps a numeric weather code string to the drawable whose suffix equals the code, so "7"
     * gives ww7, the same image setBitMap shows for 小雨. The literal is the receiver of equals, so
     * a null code does not throw and falls through to the final branch. Unlike the other methods
     * here it is not static, so calling it needs an ImageAreaWeatherUtils instance.
     */
    public int getbitmap(String Weathercode){

        if ("0".equals(Weathercode)) {
            return R.drawable.ww0;
        } else if ("1".equals(Weathercode)) {
            return R.drawable.ww1;
        } else if ("2".equals(Weathercode)) {
            return R.drawable.ww2;
        } else if ("3".equals(Weathercode)) {
            return R.drawable.ww3;
        } else if ("4".equals(Weathercode)) {
            return R.drawable.ww4;
        } else if ("5".equals(Weathercode)) {
            return R.drawable.ww5;
        } else if ("6".equals(Weathercode)) {
            return R.drawable.ww6;
        } else if ("7".equals(Weathercode)) {
            return R.drawable.ww7;
        } else if ("8".equals(Weathercode)) {
            return R.drawable.ww8;
        } else if ("9".equals(Weathercode)) {
            return R.drawable.ww9;
        } else if ("10".equals(Weathercode)) {
            return R.drawable.ww10;
        } else if ("11".equals(Weathercode)) {
            return R.drawable.ww11;
        } else if ("12".equals(Weathercode)) {
            return R.drawable.ww12;
        } else if ("13".equals(Weathercode)) {
            return R.drawable.ww13;
        } else if ("14".equals(Weathercode)) {
            return R.drawable.ww14;
        } else if ("15".equals(Weathercode)) {
            return R.drawable.ww15;
        } else if ("16".equals(Weathercode)) {
            return R.drawable.ww16;
        } else if ("17".equals(Weathercode)) {
            return R.drawable.ww17;
        } else if ("18".equals(Weathercode)) {
            return R.drawable.ww18;
        } else if ("19".equals(Weathercode)) {
            return R.drawable.ww19;
        } else if ("20".equals(Weathercode)) {
            return R.drawable.ww20;
        } else if ("21".equals(Weathercode)) {
            return R.drawable.ww21;
        } else if ("22".equals(Weathercode)) {
            return R.drawable.ww22;
        } else if ("23".equals(Weathercode)) {
            return R.drawable.ww23;
        } else if ("24".equals(Weathercode)) {
            return R.drawable.ww24;
        } else if ("25".equals(Weathercode)) {
            return R.drawable.ww25;
        } else if ("26".equals(Weathercode)) {
            return R.drawable.ww26;
        } else if ("27".equals(Weathercode)) {
            return R.drawable.ww27;
        } else if ("28".equals(Weathercode)) {
            return R.drawable.ww28;
        } else if ("29".equals(Weathercode)) {
            return R.drawable.ww29;
        } else if ("30".equals(Weathercode)) {
            return R.drawable.ww30;
        } else if ("31".equals(Weathercode)) {
            return R.drawable.ww31;
        } else {
            // Catch-all: "32" lands here, and so does any code outside "0" to "31", including
            // null, an empty string or " 7" with a leading space.
            return R.drawable.ww32;
        }

    }


    /**
     * Sets imageview to the signal image for a warning type and level, using the numbering the
     * title method setWarning spells out: "1" typhoon, "2" rainstorm, "3" cold, "4" high
     * temperature, "5" thunder, "6" fog, "7" haze. Level "1" is red, "2" orange and "3" yellow.
     * When no branch matches, setImageBitmap is never called and the view keeps the image it
     * already had.
     */
    public static void setWarningBitmap(Context context,String Warning,String Warninglevel,ImageView imageview){

        // Both strings are dereferenced with equals, so a null Warning throws at once, while a
        // null Warninglevel throws only after a type other than "5" has matched; an unknown type
        // with a null level returns quietly.
        if (Warning.equals("1")) {

            // Typhoon is the only type with five levels, adding blue for "4" and white for "5"
            // after red, orange and yellow.
            if (Warninglevel.equals("1")) {
                imageview.setImageBitmap(ImageAreaWeatherUtils.getBitMap(context, R.drawable.warning_typhoon_red));
            } else if (Warninglevel.equals("2")) {
                imageview.setImageBitmap(ImageAreaWeatherUtils.getBitMap(context, R.drawable.warning_typhoon_orange));
            } else if (Warninglevel.equals("3")) {
                imageview.setImageBitmap(ImageAreaWeatherUtils.getBitMap(context, R.drawable.warning_typhoon_yellow));
            } else if (Warninglevel.equals("4")) {
                imageview.setImageBitmap(ImageAreaWeatherUtils.getBitMap(context, R.drawable.warning_typhoon_blue));
            } else if (Warninglevel.equals("5")) {
                imageview.setImageBitmap(ImageAreaWeatherUtils.getBitMap(context, R.drawable.warning_typhoon_white));
            }

        } else if (Warning.equals("2")) {


            if (Warninglevel.equals("1")) {
                imageview.setImageBitmap(ImageAreaWeatherUtils.getBitMap(context, R.drawable.warning_rain_red));
            } else if (Warninglevel.equals("2")) {
                imageview.setImageBitmap(ImageAreaWeatherUtils.getBitMap(context, R.drawable.warning_rain_orange));
            } else if (Warninglevel.equals("3")) {
                imageview.setImageBitmap(ImageAreaWeatherUtils.getBitMap(context, R.drawable.warning_rain_yellow));
            }

        } else if (Warning.equals("3")) {


            if (Warninglevel.equals("1")) {
                imageview.setImageBitmap(ImageAreaWeatherUtils.getBitMap(context, R.drawable.warning_cold_red));
            } else if (Warninglevel.equals("2")) {
                imageview.setImageBitmap(ImageAreaWeatherUtils.getBitMap(context, R.drawable.warning_cold_orange));
            } else if (Warninglevel.equals("3")) {
                imageview.setImageBitmap(ImageAreaWeatherUtils.getBitMap(context, R.drawable.warning_cold_yellow));
            }

        } else if (Warning.equals("4")) {


            if (Warninglevel.equals("1")) {
                imageview.setImageBitmap(ImageAreaWeatherUtils.getBitMap(context, R.drawable.warning_high_red));
            } else if (Warninglevel.equals("2")) {
                imageview.setImageBitmap(ImageAreaWeatherUtils.getBitMap(context, R.drawable.warning_high_organge_));
            } else if (Warninglevel.equals("3")) {
                imageview.setImageBitmap(ImageAreaWeatherUtils.getBitMap(context, R.drawable.warning_high_yellow));
            }

        } else if (Warning.equals("5")) {
            // Type "5" ignores the level entirely, so ("5","1") still shows the thunder yellow
            // image, while setWarning, setWarningMean and setWarningNotice match only ("5","3")
            // and return their defaults for other levels.
            imageview.setImageBitmap(ImageAreaWeatherUtils.getBitMap(context, R.drawable.warning_thunder_yellow));
        } else if (Warning.equals("6")) {

            if (Warninglevel.equals("1")) {
                imageview.setImageBitmap(ImageAreaWeatherUtils.getBitMap(context, R.drawable.warning_fog_red));
            } else if (Warninglevel.equals("2")) {
                imageview.setImageBitmap(ImageAreaWeatherUtils.getBitMap(context, R.drawable.warning_fog_orange));
            } else if (Warninglevel.equals("3")) {
                imageview.setImageBitmap(ImageAreaWeatherUtils.getBitMap(context, R.drawable.warning_fog_yellow));
            }

        }else if (Warning.equals("7")){

            // Haze has only a yellow image; any level other than "3" leaves the view unchanged.
            if(Warninglevel.equals("3")){
                imageview.setImageBitmap(ImageAreaWeatherUtils.getBitMap(context, R.drawable.warning_haze_yellow));
            }

        }

    }


    /**
     * Returns the defence guide text for a warning type and level, with the same type and level
     * numbering as setWarningBitmap. Each text is a heading followed by numbered lines separated
     * by \n. The matched pairs are the same as in setWarning and setWarningMean, so a title, a
     * meaning and a guide exist for exactly the same pairs.
     */
    public static String setWarningNotice(String Warning,String Warninglevel){
        // Placeholder returned for any unmatched pair, such as ("2","4") or ("8","1"); it is never
        // empty, so an empty-string check cannot tell a missing guide from a real one.
        String Notice ="防御指南:\n 无";

        // Typhoon guides run from level "1", which calls for work stoppages, down to "5", which
        // only advises following updates.
        if (Warning.equals("1")) {

            if (Warninglevel.equals("1")) {
                Notice="防御指南:\n1.除必要人员外，单位、企业停工停业；\n2.当台风中心经过时风力会减小或静止一段时间；\n3.切记强风将会突然吹袭，应继续留在安全处避风；\n4.切勿外出,遇有紧急情况及时向有关部门救助。\n";
            } else if (Warninglevel.equals("2")) {
                Notice ="防御指南：\n1.中学、大专院校停课，学校负责对已到达学校学生的安全保护。\n2.市民应留在安全场所避风，切勿外出。\n3.加固港口设施，防止船只走锚、搁浅和碰撞。\n";
            } else if (Warninglevel.equals("3")) {
                Notice ="防御指南：\n1.幼儿园、托儿所和小学停课，学校和托幼机构应指派专人负责保护到校的学生和入园的儿童。\n2.停止高空、水上等户外作业，船舶到避风场所避风。\n3.危险地带人员撤离。市民尽早回家，尽量避免在外逗留。\n";
            } else if (Warninglevel.equals("4")) {
                Notice ="防御指南：\n1.远离岸边及停止所有水上活动。\n2.固定易受大风影响的室外物品。\n3.船舶做好就近避风准备。\n";
            } else if (Warninglevel.equals("5")) {
                Notice ="防御指南：\n1.警惕热带气旋对当地的影响。\n2.注意收听、收看有关媒体的报道或通过气象咨询电话等气象信息传播渠道，\n3.了解热带气旋的最新情况。\n";
            }

        } else if (Warning.equals("2")) {


            if (Warninglevel.equals("1")) {
                Notice ="防御指南:\n1.幼儿园、中小学校、大专院校停课。\n2.市民应停留在室内或者安全场所避雨，亦可到应急庇护场所暂避。\n";
            } else if (Warninglevel.equals("2")) {
                Notice ="防御指南：\n1.危险地带人员以及危房居民及时转移到安全场所避雨。\n";
            } else if (Warninglevel.equals("3")) {
                Notice ="防御指南：\n1.请市民要特别关注天气变化，采取防御措施。；\n2.驾驶人员应注意道路积水和交通阻塞，确保安全。\n";
            }

        } else if (Warning.equals("3")) {


            if (Warninglevel.equals("1")) {
                Notice ="防御指南：\n1.市民注意做好防寒保暖工作，避免长时间置身在寒风中。\n";
            } else if (Warninglevel.equals("2")) {
                Notice ="防御指南：\n1.市民注意做好防寒保暖工作。\n2.做好牲畜、家禽的防寒防风，对热带、亚热带水果及有关水产、农作物等种养品种采取防寒措施。\n";
            } else if (Warninglevel.equals("3")) {
                Notice ="防御指南：\n1.市民要注意添衣保暖，热带作物及水产养殖品种应采取一定的防寒和防风措施。\n2.使用煤气热水器时，要确保室内外空气流通。\n";
            }

        } else if (Warning.equals("4")) {


            if (Warninglevel.equals("1")) {
                Notice ="防御指南：\n1.高温时段停止露天作业。注意防暑降温，白天尽量减少户外活动。\n";
            } else if (Warninglevel.equals("2")) {
                Notice ="防御指南：\n1.尽量避开午后高温时段的户外活动。\n2.户外活动或者在高温条件下作业的人员应当采取必要的防护措施，并尽量缩短时间。\n";
            } else if (Warninglevel.equals("3")) {
                Notice ="防御指南：\n1.注意防暑降温,避免长时间户外或者高温条件下的作业。\n";
            }

        } else if (Warning.equals("5")) {


            // Only level "3" has a thunder guide, matching the single 雷暴预警 title in setWarning.
            if (Warninglevel.equals("3")) {
                Notice ="防御指南：\n1.请市民要特别关注天气变化，采取防御措施。\n";
            }

        } else if (Warning.equals("6")) {


            if (Warninglevel.equals("1")) {
                Notice ="防御指南：\n1.市民尽量避免驾车外出，并注意采取防护措施。\n2.各类机动交通工具采取有效措施保障安全。\n";
            } else if (Warninglevel.equals("2")) {
                Notice ="防御指南：\n1.空气质量明显降低，市民注意采取适当防护措施。\n2.由于能见度较低，驾驶人员应控制速度，确保安全。\n";
            } else if (Warninglevel.equals("3")) {
                Notice ="防御指南：\n1.驾驶人员注意浓雾变化，小心驾驶。\n";
            }

        } else if (Warning.equals("7")) {

            if (Warninglevel.equals("3")) {
                Notice ="防御指南：\n1.驾驶人员小心驾驶。\n2.空气质量明显降低，市民需适当防护。\n3.有呼吸疾病的患者尽量避免外出，外出时可带上口罩。\n";
            }

        }
        return  Notice ;
    }


    /**
     * Returns the meaning text for a warning type and level, a 含义 heading followed by the
     * thresholds behind the signal, split over lines with \n. It matches the same pairs as
     * setWarningNotice and falls back to the placeholder below otherwise.
     */
    public static String setWarningMean(String Warning,String Warninglevel){
        // Returned unchanged for unmatched pairs, for example ("3","4"), because cold warnings
        // stop at level "3".
        String Mean="含义:\n 无";

        if (Warning.equals("1")) {

            if (Warninglevel.equals("1")) {
                Mean="含义:\n台风红色预警信号为12级飓风信号,\n表示6小时内可能或者已经受台风影响,\n平均风力可达12级或以上，并可能持续。\n";
            } else if (Warninglevel.equals("2")) {
                Mean ="含义：\n台风橙色预警信号为10级狂风信号，\n表示12小时内可能或已经受热带气旋影响，\n平均风力可达10级以上，或阵风11级以上，并可能持续。\n";
            } else if (Warninglevel.equals("3")) {
                Mean ="含义：\n台风黄色预警信号为8级大风信号，\n表示24小时内可能或已经受热带气旋影响，\n平均风力可达8级以上，或阵风9级以上，并可能持续。\n";
            } else if (Warninglevel.equals("4")) {
                Mean ="含义：\n台风蓝色预警信号为6级强风信号，\n表示24小时内可能或已经受热带气旋影响，\n平均风力可达6级以上，或阵风7级以上，并可能持续。\n";
            } else if (Warninglevel.equals("5")) {
                Mean ="含义：\n台风白色预警信号为戒备信号，\n表示48小时内可能受热带气旋影响，\n或热带气旋在我市800公里范围以内，并可能影响我市。\n";
            }

        } else if (Warning.equals("2")) {

            if (Warninglevel.equals("1")) {
                Mean ="含义:\n暴雨红色预警信号表示在过去的3小时，\n本地部分地区降雨量已达100毫米以上，且雨势可能持续。\n";
            } else if (Warninglevel.equals("2")) {
                Mean ="含义：\n暴雨橙色预警信号表示在过去的 3小时，\n本地部分地区降雨量已达50毫米以上，且雨势可能持续。\n";
            } else if (Warninglevel.equals("3")) {
                Mean ="含义：\n暴雨黄色预警信号表示6小时内本地将，\n可能有暴雨或每小时超过20毫米的降雨发生,\n或者强降雨将可能持续。\n";
            }

        } else if (Warning.equals("3")) {

            if (Warninglevel.equals("1")) {
                Mean ="含义：\n寒冷红色预警信号表示 24小时内最低气温\n将接近或达到0℃或已达到0℃以下。\n";
            } else if (Warninglevel.equals("2")) {
                Mean ="含义：\n寒冷橙色预警信号表示24小时内最低气\n温将接近或达到5℃或已达到5℃以下。\n";
            } else if (Warninglevel.equals("3")) {
                Mean ="含义：\n寒冷黄色预警信号表示24小时内最低气\n温将接近或达到10℃或已达到10℃以下。\n";
            }

        } else if (Warning.equals("4")) {


            if (Warninglevel.equals("1")) {
                Mean ="含义：\n高温红色预警信号表示24小时内最高气温将要升到39℃以上。\n";
            } else if (Warninglevel.equals("2")) {
                Mean ="含义：\n高温橙色预警信号表示24小时内最高气温将要升至37℃以上。\n";
            } else if (Warninglevel.equals("3")) {
                Mean ="含义：\n高温黄色预警信号表示24小时内最高气温将接近或达到35℃或已达到35℃以上。\n";
            }

        } else if (Warning.equals("5")) {


            // Like the other text methods, thunder is matched only at level "3", even though
            // setWarningBitmap shows its image for any level.
            if (Warninglevel.equals("3")) {
                Mean ="含义：\n雷暴预警信号表示预计2小时内本市任意地方将\n有雷暴发生，或雷暴正在影响并将持续一段时间。\n";
            }

        } else if (Warning.equals("6")) {


            if (Warninglevel.equals("1")) {
                Mean ="含义：\n大雾红色预警信号表示2小时内可能出现能见度低于50米的强浓雾，\n或者已经出现能见度低于50米的强浓雾且可能持续。\n";
            } else if (Warninglevel.equals("2")) {
                Mean ="含义：\n大雾橙色预警信号表示6小时内可能出现能见度小于200米的浓雾，\n或者已经出现能见度小于200米、大于等于50米的浓雾且可能持续。\n";
            } else if (Warninglevel.equals("3")) {
                Mean ="含义：\n大雾黄色预警信号表示12小时内可能出现能见度小于500米的浓雾，\n或者已经出现能见度小于500米、大于等于200米的浓雾且可能持续。\n";
            }

        }else if (Warning.equals("7")){

            if(Warninglevel.equals("3")){
                Mean ="含义：\n灰霾天气预警信号表示12小时内可能出现灰霾天气，\n或者已经出现灰霾天气且可能持续。\n";
            }

        }



        return  Mean ;
    }


    /**
     * Returns the short warning title, for example ("1","2") gives 台风橙色预警. Unmatched pairs return
     * an empty string, as setAreaWarning does for an unknown area.
     */
    public static String setWarning(String Warning,String Warninglevel){
        // An empty string marks an unmatched pair here, unlike the notice and meaning texts, which
        // return a non-empty placeholder.
        String setWarning="";

        if (Warning.equals("1")) {

            if (Warninglevel.equals("1")) {
                setWarning = "台风红色预警";
            } else if (Warninglevel.equals("2")) {
                setWarning = "台风橙色预警";
            } else if (Warninglevel.equals("3")) {
                setWarning = "台风黄色预警";
            } else if (Warninglevel.equals("4")) {
                setWarning = "台风蓝色预警";
            } else if (Warninglevel.equals("5")) {
                setWarning = "台风白色预警";
            }

        } else if (Warning.equals("2")) {


            if (Warninglevel.equals("1")) {
                setWarning = "暴雨红色预警";
            } else if (Warninglevel.equals("2")) {
                setWarning = "暴雨橙色预警";
            } else if (Warninglevel.equals("3")) {
                setWarning = "暴雨黄色预警";
            }

        } else if (Warning.equals("3")) {


            if (Warninglevel.equals("1")) {
                setWarning = "寒冷红色预警";
            } else if (Warninglevel.equals("2")) {
                setWarning = "寒冷橙色预警";
            } else if (Warninglevel.equals("3")) {
                setWarning = "寒冷黄色预警";
            }

        } else if (Warning.equals("4")) {


            if (Warninglevel.equals("1")) {
                setWarning = "高温红色预警";
            } else if (Warninglevel.equals("2")) {
                setWarning = "高温橙色预警";
            } else if (Warninglevel.equals("3")) {
                setWarning = "高温黄色预警";
            }

        } else if (Warning.equals("5")) {


            // Thunder and haze titles carry no colour word, and each is matched only at level "3".
            if (Warninglevel.equals("3")) {
                setWarning = "雷暴预警";
            }

        } else if (Warning.equals("6")) {


            if (Warninglevel.equals("1")) {
                setWarning = "大雾红色预警";
            } else if (Warninglevel.equals("2")) {
                setWarning = "大雾橙色预警";
            } else if (Warninglevel.equals("3")) {
                setWarning = "大雾黄色预警";
            }

        }else if (Warning.equals("7")){

            if(Warninglevel.equals("3")){
                setWarning = "灰霾预警";
            }

        }

        return  setWarning ;
    }



    /**
     * Returns the district text for an area code from "1" to "8". Codes "1" to "3" are single
     * districts, "4" to "6" are pairs joined with /, "7" lists all three and "8" returns 全市. Any
     * other code, such as "0" or "9", returns an empty string, and a null code throws
     * NullPointerException from AreaCode.equals.
     */
    public static String setAreaWarning(String AreaCode){
        String AreaWarning="";
        if (AreaCode.equals("1")){
            AreaWarning="香洲区";
        }else if (AreaCode.equals("2")){
            AreaWarning="金湾区";
        }else if (AreaCode.equals("3")){
            AreaWarning="斗门区";
        }else if(AreaCode.equals("4")) {
            AreaWarning = "香洲/金湾区";
        }else if(AreaCode.equals("5")) {
            AreaWarning = "香洲/斗门区";
        }else if(AreaCode.equals("6")){
            AreaWarning = "斗门/金湾区";
        }else if(AreaCode.equals("7")){
            AreaWarning = "香洲/金湾/斗门区";
        }else if(AreaCode.equals("8")){
            AreaWarning = "全市";
        }

        return AreaWarning;
    }



    /**
     * 显示图片
     */
    public static   Bitmap getBitMap(Context context, Integer id){

        // Decodes a new Bitmap on every call, so repeated calls with the same id allocate again.
        // The result is written to the static bitmap field before it is returned. The Integer id
        // is unboxed for decodeResource, so a null id throws NullPointerException.
        bitmap=BitmapFactory.decodeResource(context.getResources(), id);

        return bitmap;
    }




    /**
     * Reports whether a weather string is compound, meaning it contains 转 or -. For example, 小雨转多云
     * and 阴-多云 give true and 晴 gives false. jieForwordstr depends on this being true.
     */
    public static boolean isExist(String s){
        boolean hasSeparator=false;
        if (s.indexOf("转")!=-1 || s.indexOf("-")!=-1 ){
            hasSeparator=true;
        }
        return hasSeparator;

    }


    /**
     * Returns the text before the separator, for example 小雨转多云 gives 小雨. 转 is searched before -,
     * so 阴-小雨转晴 splits at 转 and gives 阴-小雨. With neither separator the index stays -1 and
     * substring(0,-1) throws StringIndexOutOfBoundsException.
     */
    public static String jieForwordstr(String weather){
        int separatorIndex=weather.indexOf("转");
        if (separatorIndex==-1){
            separatorIndex=weather.indexOf("-");
        }
        weather=weather.substring(0,separatorIndex);
        return weather;

    }

    /**
     * Returns the text after the separator, found by the same search as jieForwordstr; for
     * example, 小雨转多云 gives 多云. With no separator the index is -1, so substring(0) returns the
     * whole string and nothing throws. A trailing separator, as in 晴转, gives an empty string.
     */
    public static String jieBackstr(String weather){
        int separatorIndex=weather.indexOf("转");
        if (separatorIndex==-1){
            separatorIndex=weather.indexOf("-");
        }
        weather=weather.substring(separatorIndex+1,weather.length());
        return weather;

    }

    /**
     * Converts an int from 1 to 7 to the numeral 一 to 七. Any other value, such as 0 or 8, has no
     * case and keeps the initial 一, so it cannot be told apart from 1 in the result.
     */
    public static String orderzhuweed(int order){
        String orders="一";
        switch (order) {
            case 1:
                orders = "一";
                break;
            case 2:
                orders = "二";
                break;

            case 3:
                orders = "三";
                break;

            case 4:
                orders = "四";
                break;

            case 5:
                orders = "五";
                break;

            case 6:
                orders = "六";
                break;
            case 7:
                orders = "七";
                break;
        }
        return orders;
    }



    /**
     *  生活指数 显示Bitmap
     */
    public static Bitmap getBitmapPosition(Context context,int position){
        // Returns the base icon for a life-index position from 0 to 4. The drawable suffixes do
        // not follow the position, so 0 gives liveindex3 and 3 gives liveindex2. Any other
        // position returns null. Each call decodes a fresh bitmap and leaves the static bitmap
        // field alone.
        Bitmap bitmapposition=null;
        switch (position) {

            case 0:
                bitmapposition=BitmapFactory.decodeResource(context.getResources(), R.drawable.liveindex3);
                break;
            case 1:
                bitmapposition=BitmapFactory.decodeResource(context.getResources(), R.drawable.liveindex1);
                break;

            case 2:
                bitmapposition=BitmapFactory.decodeResource(context.getResources(), R.drawable.liveindex4);
                break;

            case 3:
                bitmapposition=BitmapFactory.decodeResource(context.getResources(), R.drawable.liveindex2);
                break;

            case 4:
                bitmapposition=BitmapFactory.decodeResource(context.getResources(), R.drawable.liveindex5);
                break;

        }
        return bitmapposition;
    }


    /**
     * 生活指数 显示级别图片
     */
    public static Bitmap getBitmapPositionlevel(Context context, int position, String bitmaplevel){

        // Returns the level image for a life-index position and a level string such as 二级.
        // Positions 0 and 1 use the liveindex3_* set, positions 3 and 4 use the liveindex2_* set,
        // and position 2 uses the liveindex4_* set. Positions outside 0 to 4 return null.
        Bitmap bitmapposition=null;
        switch (position) {

            case 0:
                // Positions 0 and 1 share one mapping, so for a given level both return the same
                // image even though getBitmapPosition gives them different base icons.
                bitmapposition = setliveindex3bitmap(context, bitmapposition, bitmaplevel);
                break;
            case 1:
                bitmapposition = setliveindex3bitmap(context, bitmapposition, bitmaplevel);
                break;

            case 2:
                // Position 2 decodes its base icon first, so an unmatched level such as 九级 still
                // returns liveindex4 rather than null. A matched level then decodes a second
                // bitmap that replaces it.
                bitmapposition=BitmapFactory.decodeResource(context.getResources(), R.drawable.liveindex4);
                // Levels go in pairs: 一级 and 二级 give liveindex4_1, and so on up to 七级 and 八级,
                // which give liveindex4_4.
                if (bitmaplevel.equals("一级")||bitmaplevel.equals("二级")){
                    bitmapposition=BitmapFactory.decodeResource(context.getResources(), R.drawable.liveindex4_1);
                }else if(bitmaplevel.equals("三级")||bitmaplevel.equals("四级")){
                    bitmapposition=BitmapFactory.decodeResource(context.getResources(), R.drawable.liveindex4_2);
                }else if(bitmaplevel.equals("五级")||bitmaplevel.equals("六级")){
                    bitmapposition=BitmapFactory.decodeResource(context.getResources(), R.drawable.liveindex4_3);
                }else if(bitmaplevel.equals("七级")||bitmaplevel.equals("八级")){
                    bitmapposition=BitmapFactory.decodeResource(context.getResources(), R.drawable.liveindex4_4);
                }

                break;

            case 3:
                // Positions 3 and 4 share the liveindex2_* mapping, although getBitmapPosition
                // gives position 4 the liveindex5 icon.
                bitmapposition = setliveindex2bitmap(context, bitmapposition, bitmaplevel);
                break;

            case 4:
                bitmapposition = setliveindex2bitmap(context, bitmapposition, bitmaplevel);
                break;

        }
        return bitmapposition;
    }

    /**
     * Maps 一级 to 五级 one-to-one onto liveindex3_1 to liveindex3_5, so 三级 gives liveindex3_3. Any
     * other level, such as 六级, returns the bitmapposition argument unchanged, and
     * getBitmapPositionlevel always passes null. A null level throws NullPointerException at the
     * first equals.
     */
    private static Bitmap setliveindex3bitmap(Context context, Bitmap bitmapposition, String bitmaplevel) {

        if (bitmaplevel.equals("一级")){
            bitmapposition=BitmapFactory.decodeResource(context.getResources(), R.drawable.liveindex3_1);
        }else if(bitmaplevel.equals("二级")){
            bitmapposition=BitmapFactory.decodeResource(context.getResources(), R.drawable.liveindex3_2);
        }else if(bitmaplevel.equals("三级")){
            bitmapposition=BitmapFactory.decodeResource(context.getResources(), R.drawable.liveindex3_3);
        }else if(bitmaplevel.equals("四级")){
            bitmapposition=BitmapFactory.decodeResource(context.getResources(), R.drawable.liveindex3_4);
        }else if(bitmaplevel.equals("五级")){
            bitmapposition=BitmapFactory.decodeResource(context.getResources(), R.drawable.liveindex3_5);
        }
        return bitmapposition;
    }


    /**
     * A null level throws NullPointerException at the first equals; the method reads and writes no
     * shared state.
     */
    private static Bitmap setliveindex2bitmap(Context context, Bitmap bitmapposition, String bitmaplevel) {
        // The checks run in pairs from 一级, with 九级 alone. Any other level returns the bitmapposition
        // passed in, which is null from getBitmapPositionlevel. The images used are the
        // liveindex2_* set.
        if (bitmaplevel.equals("一级") || bitmaplevel.equals("二级")) {
            bitmapposition = BitmapFactory.decodeResource(context.getResources(), R.drawable.liveindex2_1);
        } else if (bitmaplevel.equals("三级") || bitmaplevel.equals("四级")) {
            bitmapposition = BitmapFactory.decodeResource(context.getResources(), R.drawable.liveindex2_2);
        } else if (bitmaplevel.equals("五级") || bitmaplevel.equals("六级")) {
            bitmapposition = BitmapFactory.decodeResource(context.getResources(), R.drawable.liveindex2_3);
        } else if (bitmaplevel.equals("七级") || bitmaplevel.equals("八级")) {
            bitmapposition = BitmapFactory.decodeResource(context.getResources(), R.drawable.liveindex2_4);
        } else if (bitmaplevel.equals("九级")) {
            bitmapposition = BitmapFactory.decodeResource(context.getResources(), R.drawable.liveindex2_5);
        }
        return bitmapposition;
    }
}
