package com.mivobex.myphotokeyboard;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Builds a word from swiped letters. It keeps input letters in order, always starts with the first
 * one, and accepts only prefixes of words in listOfMatchingWords.
 */
public class SwypeSnippet 
{
 public  String longestString = "";
 ArrayList<String> finalResults=new ArrayList<String>();
 private ArrayList<String> listOfMatchingWords;
 public String[] dict;
 char [] input;
 int i;
 String first,last;
 //constructor
 public SwypeSnippet(String[] ourDict)
 {
  dict = ourDict;
  // dict must have at least one entry. dict[0] is returned until a search finds a match.
  longestString = dict[0];

 }

 //==============================  GET INSTANCE ======================================

 public String getInstance(ArrayList<String> listMatchingWords,int length, char[] input)
 {
	 this.input=input;
	 listOfMatchingWords=listMatchingWords;
	 // input must hold at least one letter or this throws.
	 first=input[0]+"";
	 last=input[input.length-1]+"";
	
   ArrayList<StringSortingModel> firstChars=new ArrayList<StringSortingModel>();
  //check start of second letter and onwards..first letter is matching by default
   for(i=1;i<input.length;i++)
   {
    //generating all possibilities for two letters
		    if(checkPossible((first+this.input[i]).toCharArray()))
		    if(!firstChars.contains(first+this.input[i]))
		    	firstChars.add(new StringSortingModel(first+this.input[i], i));
   }
   
 //firstChars now holds every matching two-letter prefix
   finalResults.clear();
   
   if(firstChars.size()>0)
   {recursiveOperation(firstChars);}
   return longestString;
 }

// ========================= NEXT DEEPER LEVEL =====================================

 private void recursiveOperation(ArrayList<StringSortingModel> firstChars)
 {
  // Each level extends a prefix only with letters after its position, so input order is kept. For
  // input "hello", "he" at 1 can become "hel" at 2 or 3, or "heo" at 4.
  ArrayList <StringSortingModel> resultList=new ArrayList<StringSortingModel>();
 
  // next deeper level: extend each prefix by one more later letter of the input
  for(StringSortingModel result:firstChars)
  {
   //prefix does not yet end at the last input letter
   if(result.position+1!=input.length)
   {
    for(int i=result.position+1;i<input.length;i++)
	    if(checkPossible((result.word+this.input[i]).toCharArray(),false))
	    {
		    resultList.add(new StringSortingModel(result.word+this.input[i], i));
	   }
   }
   //enters here only if the prefix ends at the last input letter
   else
   {
    // A prefix ending at the last input letter is a finished candidate.
    finalResults.add(result.word);

   }
     }
  
  //a non-empty result list means there are more possible words
  if(resultList.size()>=1)
  {
   recursiveOperation(resultList);
  }
  else
  {
	  if(finalResults.size()>0)
	  {
		  // The last finished candidate found wins.
		  longestString=finalResults.get(finalResults.size()-1);

	  }
	  else
	  {
		  // No prefix reached the last letter. The first two-letter prefix becomes the result, and
		  // all two-letter prefixes become suggestions.
		  longestString=firstChars.get(0).word;
		  for(StringSortingModel result:firstChars)
		  finalResults.add(result.word);
	  }
	
  }
 }

//================================  CHECK POSSIBLE  ===============================

 //true if any candidate word starts with the given letters and ends with the last typed letter
 private boolean checkPossible(char[] checkWord)
 {
  String ptn="";
  for(char test:checkWord) ptn+=test;
  boolean isAnyMatch= false;
  for(String st:listOfMatchingWords)
  {
   if(st.startsWith(ptn) && st.endsWith(last)){ 
    isAnyMatch= true;
    break;
   }
  }
  return (isAnyMatch);
 }
 
 
 
 /**
  * The flag is not read. This checks the prefix only, not the last typed letter, and deeper levels
  * use it.
  */
 private boolean checkPossible(char[] checkWord,boolean checkwithoutlast)
 {
  String ptn="";
  for(char test:checkWord) ptn+=test;
  boolean isAnyMatch= false;
  for(String st:listOfMatchingWords)
  {
  	if(st.startsWith(ptn)){ 
    isAnyMatch= true;
    break;
   }
  }
  return (isAnyMatch);
 }
 
 //============================== RETURN FINAL WORDS ==============================
// removes duplicates from the collected results
 public ArrayList<String> getSuggestionList()
 {
	// Duplicates are removed through a HashSet, so the result order is not kept.
	if(this.finalResults!=null)
	{
		 Set<String> hs = new HashSet<String>();
			hs.addAll(this.finalResults);
			this.finalResults.clear();
			this.finalResults.addAll(hs);
		return this.finalResults;
	}
	else
		return this.finalResults;
 }
}
