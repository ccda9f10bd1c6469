/*
 * Builds the shuffled candidate character list for a word puzzle: the answer's characters mixed
 * with decoy characters taken from other words of the same length. Word arrays are grouped by
 * length from two to seven and registered once into the static pools list by the first getInstance
 * call; later calls only update num, the list size. getInstance must run before getCharList, which
 * otherwise finds pools empty.
 */
package com.zentenex.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CharacterPools {

    /**
     * Shared singleton; its num is overwritten by each later getInstance call.
     */
    static CharacterPools instance ;
    static final String[] pool2 = {"\u61a8\u8c46", "\u9648\u597d", "\u9648\u5764", "\u8521\u7434", "\u51af\u5de9",
            "\u5de9\u4fd0", "\u845b\u4f18", "\u6210\u9f99", "\u59dc\u6587", "\u91d1\u5eb8", "\u5361\u5361",
            "\u79d1\u6bd4", "\u6797\u4e39", "\u91cc\u76ae", "\u5218\u7fd4", "\u5218\u70e8", "\u9a6c\u4e91",
            "\u6885\u897f", "\u5b81\u9759", "\u666e\u91d1", "\u5b59\u4fea", "\u8212\u6dc7", "\u6cf0\u68ee",
            "\u6c64\u552f", "\u738b\u83f2", "\u6c6a\u6db5", "\u59da\u660e", "\u8881\u6cc9", "\u8d75\u8587",
            "\u5468\u8fc5", "\u5218\u8c26"};
    static final String[] pool3 = {"\u6bd5\u798f\u5251", "\u767d\u5ca9\u677e", "\u9648\u9053\u660e",
            "\u9648\u5955\u8fc5", "\u5d14\u6c38\u5143", "\u8303\u51b0\u51b0", "\u8d39\u5fb7\u52d2",
            "\u8d39\u96ef\u4e3d", "\u65b9\u4e2d\u4fe1", "\u90ed\u6676\u6676", "\u6842\u7eb6\u9541",
            "\u9f9a\u7433\u5a1c", "\u9ec4\u6653\u660e", "\u5468\u6770\u4f26", "\u91d1\u57ce\u6b66",
            "\u4e54\u5e03\u65af", "\u91d1\u6b63\u6069", "\u67ef\u9707\u4e1c", "\u6881\u671d\u4f1f",
            "\u674e\u654f\u9550", "\u674e\u82e5\u5f64", "\u6797\u7199\u857e", "\u5218\u4ea6\u83f2",
            "\u674e\u5f66\u5b8f", "\u6797\u5fc6\u83b2", "\u674e\u4fca\u57fa", "\u7f57\u5fd7\u7965",
            "\u9a6c\u666f\u6d9b", "\u6bdb\u6cfd\u4e1c", "\u7eb3\u8fbe\u5c14", "\u5965\u5df4\u9a6c",
            "\u88f4\u52c7\u4fca", "\u5b8b\u6167\u4e54", "\u738b\u5b9d\u5f3a", "\u5434\u541b\u5982",
            "\u738b\u529b\u5b8f", "\u7fc1\u7f8e\u73b2", "\u5434\u5947\u9686", "\u5434\u79c0\u6ce2",
            "\u738b\u7956\u8d24", "\u90ed\u5fb7\u7eb2", "\u5f90\u82e5\u7444", "\u8c22\u9706\u950b",
            "\u5f20\u67cf\u829d", "\u5f20\u56fd\u8363", "\u949f\u6c49\u826f", "\u5468\u6d77\u5a9a",
            "\u5f20\u6db5\u4e88", "\u9f50\u8fbe\u5185", "\u5f20\u9753\u9896", "\u5468\u6da6\u53d1",
            "\u5f20\u97f6\u6db5", "\u5468\u661f\u9a70", "\u66fe\u5c0f\u8d24", "\u8d75\u96c5\u829d",
            "\u7ae0\u5b50\u6021", "\u5f20\u9707\u5cb3"};
    static final String[] pool4 = {"\u7231\u56e0\u65af\u5766", "\u8d1d\u514b\u6c49\u59c6", "\u6bd4\u5c14\u76d6\u8328",
            "\u8482\u59c6\u9093\u80af", "\u83b1\u6602\u7eb3\u591a", "\u5f3a\u5c3c\u6234\u666e",
            "\u674e\u5bdf\u57fa\u5c14", "\u82cf\u83f2\u739b\u7d22", "\u65af\u7434\u9ad8\u5a03",
            "\u65bd\u74e6\u8f9b\u683c", "\u6ce2\u59ec\u5c0f\u4e1d", "\u5b89\u500d\u664b\u4e09",
            "\u9a6c\u5c14\u8482\u5c3c", "\u62c9\u683c\u6717\u65e5"};
    static final String[] pool5 = {"\u5965\u9edb\u4e3d\u5854\u56fe", "\u963f\u5c14\u5e15\u897f\u8bfa",
            "\u5b89\u59ae\u6d77\u745f\u8587", "\u5965\u9edb\u4e3d\u8d6b\u672c", "\u54c8\u91cc\u68ee\u798f\u7279",
            "\u6c64\u59c6\u6c49\u514b\u65af", "\u9ea6\u514b\u683c\u96f7\u8fea", "\u6885\u5c14\u5409\u666e\u68ee",
            "\u739b\u4e3d\u83b2\u68a6\u9732", "\u59ae\u53ef\u57fa\u5fb7\u66fc", "\u6c64\u59c6\u514b\u9c81\u65af",
            "\u514b\u62c9\u514b\u76d6\u535a"};
    static final String[] pool6 = {"\u5c3c\u53e4\u62c9\u65af\u51ef\u5947", "\u5b89\u5409\u4e3d\u5a1c\u6731\u8389",
            "\u5a1c\u5854\u8389\u6ce2\u7279\u66fc", "\u8331\u8389\u4e9a\u7f57\u4f2f\u8328",
            "\u514b\u91cc\u5965\u5e15\u7279\u62c9", "\u963f\u6c9b\u963f\u65fa\u664b\u7f8e",
            "\u5927\u536b\u79d1\u6ce2\u83f2\u5c14", "\u4e39\u6cfd\u5c14\u534e\u76db\u987f",
            "\u4e39\u5c3c\u5c14\u514b\u96f7\u683c", "\u5c0f\u7f57\u4f2f\u7279\u5510\u5c3c"};
    static final String[] pool7 = {"\u514b\u91cc\u65af\u8482\u5b89\u8d1d\u5c14",
            "\u5b89\u4e1c\u5c3c\u970d\u666e\u91d1\u65af", "\u672c\u6770\u660e\u5bcc\u5170\u514b\u6797",
            "\u514b\u91cc\u65af\u6258\u5f17\u8bfa\u5170", "\u8303\u5e03\u9686\u514b\u970d\u65af\u7279",
            "\u4f0a\u5e03\u62c9\u5e0c\u83ab\u7ef4\u5947", "\u6ce2\u683c\u5217\u5e03\u5c3c\u4e9a\u514b",
            "\u5b89\u5fb7\u70c8\u820d\u752b\u7434\u79d1"};
    /**
     * Index i holds the array for words of length i + 2, so the add order in getInstance matters.
     */
    static ArrayList<String[]> pools  = new ArrayList<String[]>();
    /**
     * Target size of the list getCharList returns.
     */
    int num;

    /**
     * The num argument on a later call replaces the earlier one rather than creating a new
     * instance.
     */
    public static CharacterPools getInstance(int num){
        if(instance ==null){
            instance = new CharacterPools(num);
            pools.add(pool2) ;
            pools.add(pool3) ;
            pools.add(pool4) ;
            pools.add(pool5) ;
            pools.add(pool6) ;
            pools.add(pool7) ;
        }else {
            instance.num = num ;
        }
        return instance ;
    }

    private CharacterPools(int num) {
        this.num = num;
    }

    /**
     * Needs an answer length from 2 to 7, otherwise pools.get throws IndexOutOfBoundsException;
     * each pool word must also have at least that many characters, since charAt reads answerLen of
     * them.
     */
    public List<String> getCharList(String AnswerS){
        List<String> plst = new ArrayList<String>();
        int answerLen = AnswerS.length();
        String[] pool = pools.get(answerLen-2);
        for(String pS:pool){

            // Skips only the exact answer, so if the answer is not in the pool every word
            // contributes decoys, and repeated characters are kept.
            if(!pS.equals(AnswerS)){

                //其他字 放入
                for (int i=0;i<answerLen;i++){
                    char ch = pS.charAt(i) ;
                    plst.add(String.valueOf(ch));
                }
            }
        }
        // Shuffling decoys before trimming makes the kept decoys a random subset rather than the
        // first words of the pool.
        Collections.shuffle(plst);
        //答案字插入到开头，保证不会被去掉
        for (int i=0;i<answerLen ;i++){
            // Each insert goes to index 0, so the answer ends up at the head reversed; for example
            // answer AB gives B, A, then the decoys.
            plst.add(0,String.valueOf(AnswerS.charAt(i)));
        }


            //  去掉多余的
        for (int i = plst.size()-1;i>=num;i--){
            // Drops from the tail down to num entries; with num 10 and a three-character answer, 3
            // answer and 7 decoy characters remain. If num is below the answer length some answer
            // characters are lost, and if it exceeds the list size nothing is removed.
            plst.remove(i);
        }
        // Second shuffle hides the answer characters that were placed at the front.
        Collections.shuffle(plst);
        return plst ;
    }






}
